package unnamed;

/**
 * Work2 record with display correction offsets and col; fields start at zero.
 */
class Effect extends Work2 {
	int add_x;	//表示Xの補正値
	int add_y;	//表示Yの補正値
	int col;
}
