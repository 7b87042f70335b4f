/*
 * Data record extending Work2 with image number, line, point and status bits.
 */
package unnamed;

class Item extends Work2{
	int img_no;
	int line;
	int point;
	int damage_flag; // 左下から一つ一つbitの意味あり、1=黄,2=未使用,3:毒,4:麻痺,5:眠り,6:暗闇
}
