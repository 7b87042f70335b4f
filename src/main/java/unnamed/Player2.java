/*
 * Plain player data record extending Work with vitals, status bit fields, sprite-switch counters,
 * item slots and other four-element arrays.
 */
package unnamed;

class Player2 extends Work{
	int vital;
	int attack;
	int damage_flag;	// 左下から一つ一つbitの意味あり、1=黄,2=未使用,3:毒,4:麻痺,5:眠り,6:暗闇
	int damage_no;  	// 左下から一つ一つbitの意味あり、1=火,2=冷,3=弓,4=雷,5=睡眠,6=毒,7=闇,8=分身
	int damage_timer;
	int sight_flag;		// char_act(map用画像)が定期的に切り替わるための制御
	int sight_cnt;		// char_actの切り替わりを1ターンに一回とするためのタイマチェック用
	int sight_updown;	// nobleが見ているか否か
	int point;
	int pos_x2;	// 敵状況バージョンにRestart()を使う時に，一部の変数をバックアップとるための場所として活用．
	int pos_y2;
	int walk_flag;
	int cursol;
	/**
	 * Each of these four arrays holds four entries, indexes 0 to 3.
	 */
	int[] item = new int[4];
	int[] tama_kazu = new int[4];
	int[] tama_max = new int[4];
	int[] tama_wait_time = new int[4];
	int tama_timer;
	int item_suu;
	int item_no;
	int img_no;
	int img_keep;
}
