/*
 * Base data record: alive flag, coordinates, id, and generic type, timer and counter fields.
 */
package unnamed;

class Work{
	int be_flag;		// 生死チェックのための符号(0しなね,1いきること)
	int r_no0;			// 位置把握用．関連は"r_no*"などを参考に
	int r_no1;			// "
	int r_no2;			// "
	int pos_x;			// X座標
	int pos_y;			// Y座標
	int id;				// 何者かのID．この番号が一致ならば，同一id
	int type0;
	int type1;
	int timer0;
	int timer1;
	int cnt0;
	int cnt1;
}
