/*
 * Adds five character-sprite and direction index fields to Work.
 */
package unnamed;

class Work2 extends Work{
	int char_top;
	int char_no;
	int char_pno;		// 方向キーと連動した"進行方向"
	int char_ptr;		// 戦闘中にどのキャラを表示させるか(戦闘を描画する際のみ有姓)
	int char_ctr;
}
