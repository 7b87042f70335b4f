/*
 * Plain data record adding vitality, attack, damage bit fields and timers to Work2.
 */
package unnamed;

class Enemy extends Work2{

	int vital;
	int attack;
	int damage;
	int damage_flag; // 左下から一つ一つbitの意味あり、1=黄,2=未使用,3:毒,4:麻痺,5:眠り,6:暗闇
	int damage_no;	 // 左下から一つ一つbitの意味あり、1=火,2=冷,3=弓,4=雷,5=睡眠,6=毒,7=闇,8=分身
	int damage_timer;
	int line;
	int point;
	int action_timer;
}
