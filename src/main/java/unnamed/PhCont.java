package unnamed;

/**
 * Phase entry; r_no0 shares its name with Work's position fields.
 */
class PhCont {		//フェイズ定義

	int req_no;		//パラメーター
	int r_no0;		//どこに帰還するか
}
