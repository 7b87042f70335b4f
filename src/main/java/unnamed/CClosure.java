/*
 * Thread that sleeps 7, 10 or 20 seconds for reqNo 2, 3 or 4, then calls owner.startGame(); other
 * values do nothing, and an interrupted sleep skips the call.
 */
package unnamed;

class CClosure extends Thread {
  private final int reqNo;
  private final C owner;

  CClosure(final C owner, final int reqNo) {
    this.owner = owner;
    this.reqNo = reqNo;
  }

  public void run() {
    try{
    switch (this.reqNo) {
    case 2: // 7000ms
      Thread.sleep(7000);
      owner.startGame();
      break;
    case 3: // 10000ms
      Thread.sleep(10000);
      owner.startGame();
      break;
    case 4: // 20000ms
      Thread.sleep(20000);
      owner.startGame();
      break;

    default:
      break;
    }}catch(Exception e){}
  }
}
