/*
 * Runs a whole mobile action game on a 120 by 120 logical field drawn in the middle of the screen.
 * run repaints every 75 ms until quit is set. Each paint calls run2, which copies the keys
 * gathered since the last frame into sw0 and swt, then calls MainTask. MainTask is a state machine
 * on MRNo0, MRNo1 and MRNo2 that draws and advances the language choice, title, help, door choice,
 * area play, game over and ending screens. Almost all state is static and shared by these methods:
 * the player pw, the enemy slots ew, the effect pool efw, the item itw, the wipe heights
 * window1/window2 and the scrolling text fields. keyPressed fills keypadState and swbt, and load
 * and save keep the high score, locale and sound mode in a record store.
 */
package unnamed;

import com.nokia.mid.sound.Sound;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

//-----------------------------------------------------------------------------------------
//  メインクラス定義
//-----------------------------------------------------------------------------------------
class MainCanvas extends F implements Runnable
{
	//-----------------------------------------------------------------------------------------
	//  定数・グローバル宣言
	//-----------------------------------------------------------------------------------------

	// サウンド
	Sound players[] = new Sound[19] ;

	// スレッド管理
	static int SLEEP_INGAME = 75;
	/**
	 * Both frame delays are 75 ms; run uses SLEEP_INGAME only while MRNo0 is 4, MRNo1 is 20 and
	 * GameFlag is 1, and this value on every other screen.
	 */
	static int SLEEP_MENU = 75;

	// メニュー定数
	static int MAX_MENU = 3 ;          // メニュー最大ｎｏ
	/**
	 * Title menu entries are compared with touroku; paintSub picks the label and MainTask case 3
	 * picks the action from these values, and the cursor wraps between 0 and MAX_MENU.
	 */
	static int MENU_START = 0 ;
	static int MENU_SOUND = 1 ;
	static int MENU_LANG = 2 ;
	static int MENU_HELP = 3 ;
	static int MENU_EXIT = 4 ;

	/**
	 * gc() counts frames and calls System.gc once the count passes this limit, so a collection
	 * runs on every 51st frame.
	 */
	private final int GC_COUNT_MAX = 50;
	private int gc_count = 0;

	static int month = 0 ;
	/**
	 * Several screens share this cursor: the title menu uses 0..3, the door choice uses 0..2 and
	 * the continue screen uses 0..1, and each screen sets it back to 0 before its first use.
	 */
	static int touroku ;		// メニュー・出口カーソル

	static int property ;
	static int wait_cnt ;
	/**
	 * Kept static so that run can call notifyDestroyed on it once the frame loop ends.
	 */
	static R midlet ;
	static long mill ;
	/**
	 * The low bits of frame_ctr drive the blinking. Bit 0 flashes a hit enemy and swaps the
	 * walking background, bit 1 flashes a fading item and bit 2 blinks the empty-pistol warning.
	 * During area play it only rises on every fourth run2 call.
	 */
	static int frame_ctr ;
	/**
	 * playSound, playInitSound and resumeSound return at once for any value other than 0 or 1. The
	 * title menu only toggles between 1 and 2, and load falls back to 2 when no save exists.
	 */
	static int soundFlag = 0;	// 0:効果音 1:BGM 2:サウンドなし
	static int ckFlag = 0 ;
	/**
	 * While this is set, run2 only checks the two soft keys, to resume or to return to the title,
	 * and skips MainTask completely.
	 */
	static boolean stop_sw = false;	// ポーズ中
	static int cursor = 0 ;
	static int yourHi = 0 ;
	static int yourRank = 0;
	static int totalHi = 0 ;
	static int yourHi2 = 0 ;
	static int yourRank2 = 0;
	static int totalHi2 = 0 ;

	// 操作ワーク
	// キービット：0x1000 上 0x2000 左 0x4000 右 0x8000 下 0x10000 決定
	//             0x20000 左ソフトキー 0x40000 右ソフトキー 0x400 * 0x800 #
	//             数字キーn は 1<<n
	static int sw0 ;
	static int swb0 ;
	/**
	 * swbt collects key bits from keyPressed between frames. run2 copies it into sw0 and swt and
	 * then clears it, so a single press is seen in one frame only, except a held fire key with
	 * weapon 2.
	 */
	static int swt ;
	static int swbt ;	// キー入力受け皿
	/**
	 * This is the logical field size. paint centers the field with ofs_x = (h_size - 120) / 2, so
	 * a screen 176 pixels wide gives an offset of 28 on each side.
	 */
	static int x_scale = 120;
	static int y_scale = 120;
	static int h_size;
	static int v_size;
	static int ofs_x;
	static int ofs_y;
	/**
	 * There are 68 reusable image slots whose meaning depends on the current screen. unloadAll
	 * clears them, and the loading steps in MainTask fill them again for the title, the door
	 * choice or area play.
	 */
	static Image img[] = new Image[68] ;
	/**
	 * These are the two background slots. drawImage shifts every bg image by 5 pixels right and
	 * down and draws index 1 from slot 0.
	 */
	static Image bg[] = new Image[2] ;

	// 総括ワーク
	static int MRNo0 = 100 ;
	/**
	 * Together with MRNo0 and MRNo2 this forms the three-level state of MainTask. MRNo0 picks the
	 * top screen and starts at 100, which triggers the locale check. MRNo1 is the step inside the
	 * game flow. MRNo2 is the step inside area clear, game over or the ending.
	 */
	static int MRNo1 = 0 ;
	static int MRNo2 = 0 ;

	int pMRNo0 = 0 ;
	int pMRNo1 = 0 ;
	int pMRNo2 = 0 ;
	int pGameFlag = 0 ;

	// タイマーワーク
	static int Timer0 ;
	static int Timer1 ;

	// カウンターワーク
	static int Cnt0 ;
	/**
	 * These general counters are reused by each state. While images load, Cnt0 is the slot and
	 * Cnt2 the image id. At the doors, Cnt0 animates the cursor. In play, Cnt2 swaps the walking
	 * background and Cnt3 steps the clear picture. In the ending, Cnt1..Cnt3 hold a picture index
	 * and its position.
	 */
	static int Cnt1 ;
	static int Cnt2 ;
	static int Cnt3 ;

	/**
	 * Divides the frame clock by four during area play; run2 resets it to 0 whenever the game is
	 * not in play.
	 */
	static int off_counter = 0 ;

	// 文字関連ワーク
	static String str ;
	static String strbuff ;
	/**
	 * For a scrolling message, str_x starts at x_scale and drops 4 each frame until it is no
	 * longer above -str_w. A 60-pixel string therefore takes 45 steps to go from 120 to -60 and
	 * leave the left edge.
	 */
	static int str_x ;
	static int str_y ;
	static int str_w ;

	// 数字関連ワーク
	static int HiScore = 9999 ;	// ハイスコア
	/**
	 * (nextInt() >>> 1) % n always gives an index from 0 to n-1. With >> 1 the remainder keeps its
	 * sign, so % 3 gives -2..2, which the code uses for jitter.
	 */
	static Random rand;		// 乱数ワーク

	// ウインドウワーク
	static int window1 ;
	/**
	 * These are the heights of the black shutter bars that ckWindow paints from the top and bottom
	 * edges. y_scale / 2 closes the field fully and y_scale / 4 closes it halfway.
	 */
	static int window2 ;

	// ゲーム関連ワーク
	static int KeyFlag ;		// キー有無
	/**
	 * Counts every shot fired, up to 9999, and lower is better. At game clear it sets Rank and
	 * replaces HiScore when it is smaller.
	 */
	static int TamaKazu ;		// 発射弾数カウンター
	static int Rank ;
	static int ContCnt ;		// コンティニュー回数

	// 画面効果関連ワーク
	private static int rect_xw0 ;
	private static int rect_x1 ;
	private static int rect_xw1 ;
	private static int rect_yh2 ;
	private static int rect_y3 ;
	private static int rect_yh3 ;

	// 難易度
	static int HardFlag ;
	/**
	 * Difficulty from 0 to 3 indexes every per-difficulty table. It rises by one for each stage
	 * cleared, stops at 3, and is set to 3 at once in hard mode.
	 */
	static int Nando ;

	// ステージ＆エリア
	static int StageNo ;
	static int AreaNo ;
	static int AreaCnt ;
	/**
	 * Stays 0 while the player walks in, and playerMove sets it to 1. In MainTask any value above
	 * 2 takes the game over branch.
	 */
	static int GameFlag ;     // 1:エリア中　2:エリア終了　3:ゲームオーバー
	static int GameClrFlag ;
	static int StageClrFlag ;
	static int AreaClrFlag ;
	static int BossFlag ;      // 1:ボス戦準備 2:ボス戦中 3:ボス戦クリアー
	/**
	 * Holds the boss's starting vital for its gauge, which is BossVital / 5 pixels wide. Vital 400
	 * scaled by 10/10 on difficulty 0 gives 80 pixels, and by 12/10 on difficulty 3 gives 480 and
	 * 96 pixels.
	 */
	static int BossVital ;
	/**
	 * Set from GAME_TIME_TBL[Nando], for example 200 frames on difficulty 0. It drops once per
	 * play frame while no boss is present, and the area ends when it reaches 0.
	 */
	static int FightTime ;     // 制限時間
	/**
	 * The door index (0..2) whose Door value is 2. Choosing that door first needs the key.
	 */
	static int BsDoorNo ;      // ボス部屋ドアの位置

	// ドアの配置
	static int[] Door = new int[3] ;

	// プレイヤオブジェクト
	static Player2 pw ;

	// 敵オブジェクト配列
	static Enemy[] ew = new Enemy[3] ;

	// エフェクトオブジェクトの配列
	static Effect[] efw = new Effect[40] ;

	// スペシャルアイテムオブジェクト
	static Item itw ;

	// 物体コンテナクラス
	static PhCont[] phw ;

	// 物体描画バッファ（( point << 4 ) | 番号、0x0f はアイテム）
	static int[] TransBuff = new int[4] ;
	/**
	 * Counts entries in TransBuff for this frame, at most three enemies plus one item. paintSub
	 * draws them in buffer order and then resets the count to 0.
	 */
	static int TransCnt ;

	// 弾発射方向テーブル
	static int[] PointDir = new int[5] ;

	// 敵配置フラグテーブル(0:空き 1:使用中）
	//   0  : 左側
	//   1  : 真中
	//   2  : 右側
	static int[] EmLine = new int[3] ;

	// エネミー出現時間カウンター
	static int EmApTime ;

	// 制限時間（難易度別）
	static final int[] GAME_TIME_TBL = {
		200, 250, 150, 200,
	} ;

	// ドアとステージの組み合わせ
	static final int[] SEL_STAGE_TBL = {
		0, 1, 2,  0, 2, 1,  1, 0, 2,  1, 2, 0,  2, 0, 1,  2, 1, 0,
	} ;

	// ステージごとのエリア背景
	static final int[][] STAGE_TBL = {
		{ 0, 2 },
		{ 0, 3 },
		{ 0, 4, 0, 5 } ,
	} ;

	// アイテム破片色テーブル
	static final int[] ITEM_COL_TBL = {
		8176931, 95268, 15099162, 12282619, 1976929, 111082, 14028896, 7521741,
	} ;

	// 出現アイテム種別（Nando*8 から 8個）
	static final int[] ITEM_AP_TBL = {
		3, 2, 2, 2,  1, 1, 1, 1,
		4, 2, 2, 2,  1, 1, 1, 1,
		5, 4, 3, 3,  2, 2, 1, 1,
		5, 4, 3, 3,  2, 2, 1, 1,
	} ;

	// ステージ最後のアイテムが3になる確率（x / 16）
	static final int[] ITEM_LAST_TBL = {
		12 ,
		14 ,
		16 ,
		16 ,
	} ;

	// ガン関連パラメータ
	//   0-3    弾数
	//   4-7    最大弾数
	//   8-11   発射間隔
	//   12-15  攻撃力
	//   16-27  奥行き別ダメージ率（％）
	static final int[] GUN_DATA_TBL = {
		12, 18, 40, 16,
		12, 40, 80, 30,
		 1,  3,  0,  8,
		10, 30,  9, 40,
		84, 92, 100, 100,
		92, 96, 100, 100,
		100, 100, 100, 100,
	} ;

	// エネミー出現間隔テーブル
	static final int[] EM_AP_TIME_TBL = {
		10, 9, 9, 7
	} ;

	// エネミー出現率テーブル（x / 16)
	static final int[] EM_AP_TBL = {
		14, 16, 14, 16,
	} ;

	// エネミーパラメータテーブル
	//   0   Move Counter
	//   1   Action Counter
	//   2   Damage
	//   3   Enemy Vital
	//   4   Power
	static final int[] EM_DATA_TBL = {
		// id 0
		9, 18, 5, 30, 10 ,
		// id 1
		8, 26, 5, 15, 8 ,
		// id 2
		10, 20, 5, 10, 8,
		// id 3（ボス）
		4, 12, 5, 400, 10 ,
	} ;

	// 難易度係数（x / 10)テーブル（Nando*5 から、並びは EM_DATA_TBL と同じ）
	static final int[] EM_NANDO_TBL = {
		10, 10, 10, 10, 10,
		9, 9, 10, 10, 11,
		8, 9, 10, 10, 11,
		8, 9, 11, 12, 13,
	} ;

	// エネミー行動テーブル（id*16 から 16個）
	static final int[] EM_ACTION_TBL = {
		0, 0, 0, 0, 0, 0, 0, 1,  1, 1, 1, 2, 2, 2, 2, 3,
		0, 0, 0, 0, 0, 0, 0, 0,  0, 0, 0, 0, 1, 1, 2, 2,
		0, 0, 0, 0, 0, 0, 0, 1,  2, 3, 4, 4, 4, 5, 5, 5,
		0, 0, 0, 0, 1, 1, 1, 2,  2, 2, 4, 4, 4, 4, 4, 4,
		0, 0, 0, 0, 0, 1, 1, 1,  2, 2, 2, 4, 4, 4, 4, 4,
	} ;

	// エネミータイプテーブル（上位4bit:id 下位4bit:type0、Nando*16 から 16個）
	static final int[] EM_TYPE_TBL = {
		0x10, 0x10, 0x10, 0x10, 0x10, 0x10, 0x10, 0x10,
		0x10, 0x10, 0x11, 0x00, 0x00, 0x00, 0x20, 0x20,

		0x10, 0x10, 0x10, 0x10, 0x10, 0x10, 0x11, 0x00,
		0x00, 0x00, 0x00, 0x01, 0x20, 0x20, 0x20, 0x20,

		0x10, 0x10, 0x10, 0x10, 0x11, 0x11, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x01, 0x20, 0x20, 0x20, 0x20,

		0x10, 0x10, 0x11, 0x11, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x01, 0x01, 0x20, 0x20, 0x20, 0x20,
	} ;

	// プレイヤ表示座標
	static final int[] POINT_TBL1 = {
		32, 68, 60, 68, 92, 68 ,
		32, 83, 60, 83, 92, 83 ,
		32, 103, 60, 103, 92, 103 ,
	} ;

	// 照準座標
	static final int[] POINT_TBL2 = {
		32, 28, 60, 28, 92, 28 ,
		32, 48, 60, 48, 92, 48 ,
		32, 72, 60, 72, 92, 72 ,
	} ;

	// エネミー座標（[種別][line*10+point*2]）
	static final int[][] EM_POINT_TBL = {
		{
			40, 58, 36, 59, 24, 61, 20, 55, 18, 55 ,
			60, 58, 60, 59, 60, 61, 60, 55, 60, 55 ,
			80, 58, 84, 59, 96, 61, 100, 55, 102, 55 ,
		} ,
		{
			30, 48, 30, 48, 24, 48, 20, 48, 18, 48 ,
			60, 48, 60, 48, 60, 48, 60, 48, 60, 48 ,
			90, 48, 90, 48, 96, 48, 100, 48, 102, 48 ,
		} ,
		{
			40, 58, 36, 19, 24, 61, 20, 55, 18, 55 ,
			60, 58, 60, 19, 60, 61, 60, 55, 60, 55 ,
			80, 58, 84, 19, 96, 61, 100, 55, 102, 55 ,
		} ,
	} ;

	// アイテムのX座標（line別）
	static final int[] ITEM_POINT_TBL = {
		26 , 60 , 94 ,
	} ;

	// 肉片の飛び散り方向テーブル
	static final int[] NIKUHEN_TBL = {
		2, -6,
		8,  0,
		2,  6,
		-4,  4,
		-4, -4,
	} ;

	// アニメーションパタンテーブル
	//   {パタン番号, 時間 | 0x100:終了 0x200:ループ} の並び
	static final int[][] CHAR_TBL = {
		{ 0, 511 } ,
		{ 1, 4, 2, 516 } ,
		{ 3, 4, 4, 516 } ,
		{ 5, 511 } ,
		{ 6, 511 } ,
		{ 0,3, 1,515 } ,
		{ 2,511 } ,
		{ 3,3, 4,515 } ,
		{ 5,511 } ,
		{ 6,2, 7,514 } ,
		{ 8,1, 9,513 } ,
		{ 0,1, 1,258 } ,
		{ 2,2, 3,514 } ,
		{ 4,2, 5,514 } ,
		{ 6,511 } ,
		{ 7,511 } ,
		{ 8,511 } ,
		{ 9,511 } ,
		{ 1,2, 0,257 } ,
		{ 0,258 } ,
		{ 0,1, 1,257 } ,
		{ 0,1, 1,1, 2,257 } ,
	} ;

	B bundle;
	boolean reload = false ;
	boolean quit = false ;
	/**
	 * -1 means no language has been chosen, so the first frame opens the language picker.
	 * Otherwise it holds 0..4, matching the files chosen in loadLocale.
	 */
	int locale = -1 ;
	final int MAX_LOCALE = 5;
	/**
	 * Records the kind last passed to ckWindow(g, kind). The argumentless ckWindow uses it so the
	 * key handlers can ignore input while a wipe is still moving.
	 */
	int window = -1 ;
	int progress = 0 ;
	int progress_total = 0 ;
	int playing = -1 ;
	/**
	 * Help text wrapped to the field width. hIndex is the first line shown and LINES is how many
	 * fit, and paintSub computes LINES while drawing the help.
	 */
	String[] hStr = null ;
	int hIndex = 0 ;
	int LINES ;
	boolean frImg_loaded = false ;

	//-----------------------------------------------------------------------------------------
	//  コンストラクター定義
	//-----------------------------------------------------------------------------------------
	MainCanvas(R midlet)
	{
		// Stored in a static field because run and the other methods use it without an instance
		// reference.
		MainCanvas.midlet = midlet;
		init();
	}

	//-----------------------------------------------------------------------------------------
	//  イニシャライズ処理
	//-----------------------------------------------------------------------------------------
	public void init()
	{
		property = 0 ;
		wait_cnt = 200 ;

		rand = new Random();

		h_size = getWidth() ;
		v_size = getHeight() ;

		// The field is centered in both axes; on a screen smaller than 120 pixels the offsets
		// become negative.
		ofs_x = (h_size - x_scale) / 2;
		ofs_y = (v_size - y_scale) / 2;

		// 物体コンテナクラス
		int count = 19 ;
		// Every container starts with r_no0 0 and req_no -1; elsewhere only phw[0].r_no0 is
		// changed, to 2.
		phw = new PhCont[count] ;
		for ( int n = 0 ; n < count ; n++ ) {
			phw[n] = new PhCont() ;
			phw[n].r_no0 = 0 ;
			phw[n].req_no = -1 ;
		}

		// プレイヤーオブジェクト
		pw = new Player2() ;

		// エネミー配列
		for ( int n = 0 ; n < 3 ; n++ )
			ew[n] = new Enemy();
		// エフェクト配列
		for ( int n = 0 ; n < 40 ; n++ )
			efw[n] = new Effect();
		// スペシャルアイテムオブジェクト
		itw = new Item();

		// セーブデータ読み出し
		load() ;
		// Must come after load, because load sets locale and loadLocale picks the text file from
		// it; with locale -1 it uses the en file. Slot 1 and background 0 then hold the title
		// images.
		loadLocale();

		img[1] = setImage( 6 ) ;
		bg[0] = setImage( 7 ) ;
		this.initSounds();
		System.gc() ;
	}

	//-----------------------------------------------------------------------------------------
	//  ペイント処理
	//-----------------------------------------------------------------------------------------
	public void paint(Graphics g)
	{
		try {
			// run clears paint_lock before each repaint. The translation moves the origin to the
			// field corner so all game drawing can use 0..120 coordinates. Any exception ends the
			// frame quietly instead of stopping painting.
			if( !super.paint_lock ){
				// フォントセット
				g.setFont(super.font);

				// 画面中央へ移動
				g.translate(ofs_x - g.getTranslateX(),
				            ofs_y - g.getTranslateY());

				run2(g) ;

				// 座標復帰
				g.translate( -g.getTranslateX(),
				             -g.getTranslateY());
				// After the field is drawn, these four black fills cover the margins, so anything
				// drawn past the 120-pixel field is hidden. The bottom bar is one pixel taller.
				g.setColor(0x000000);
				g.fillRect(0, 0, getWidth(), ofs_y);
				g.fillRect(0, 0, ofs_x, getHeight());
				g.fillRect(getWidth() - ofs_x, 0, ofs_x, getHeight());
				g.fillRect(0, getHeight() - ofs_y - 1, getWidth(), ofs_y + 1);
				paintSoftKeys( g );
			}
		} catch (Exception e) {
		}
	}


	//-----------------------------------------------------------------------------------------
	//  スレッド処理
	//-----------------------------------------------------------------------------------------
	public void run()
	{
		// 100 sends the first frame to the locale check in MainTask.
		MRNo0 = 100 ;
		try {
			while( !quit ){
				super.paint_lock = false ;
				// 画面出力
				repaint() ;
				serviceRepaints() ;
				// The in-play test is the same one run2 uses to slow its clock, so both sides
				// agree on when a frame counts as play.
				if ( MRNo0 == 4 && MRNo1 == 20 && GameFlag == 1 ) {
					Thread.sleep( SLEEP_INGAME ) ;
				} else {
					Thread.sleep( SLEEP_MENU ) ;
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		// Reached when quit ends the loop or when sleep throws; either way the application is
		// closed.
		midlet.notifyDestroyed();
	}

	public void run2(Graphics g)
	{
		// ポーズ中
		if ( stop_sw ) {
			// The left soft key resumes and restarts the BGM, and the right soft key goes back to
			// the title. All key state is then cleared so the press that resumed play is not also
			// read as a game key.
			if ( ( swbt & 0x20000 ) != 0 ) {
				stop_sw = false;
				resumeSound();
			} else if ((swbt & 0x40000) != 0) {
				toTitle( g ) ;
			}
			// 操作ワークの処理
			super.keypadState = 0;
			swbt = 0;
			sw0 = 0 ;
			swt = 0 ;
			paint() ;
			return ;
		}

		// During area play the clock and frame_ctr only advance every fourth frame, so blink rates
		// in play are a quarter of the menu rate.
		if( MRNo0 == 4 && MRNo1 == 20 && GameFlag == 1 ) {
			off_counter++ ;
			if ( off_counter == 4 ) {
				// クロック取得
				mill = System.currentTimeMillis() ;
				frame_ctr ++ ;
				off_counter = 0 ;
			}

			// 操作ワークの処理
			sw0 = swbt ;
			swb0 = 0 ;
			swt = swbt ;
			swbt = 0 ;
			// 連射武器は押しっぱなしを引き継ぐ
			if ( pw.item_no == 2 ) {
				// For weapon 2, a fire key (FIRE 0x10000 or '5' 0x20) that is still down in
				// keypadState is put back into swbt, so the next frame sees it again and firing
				// goes on while the key is held. keyReleased clears these bits.
				if ((swt & 0x10000) != 0 && ((super.keypadState & 0x10000) != 0)) {
					swbt |= 0x10000 ;
				}
				if ((swt & 0x20) != 0 && ((super.keypadState & 0x20) != 0)) {
					swbt |= 0x20 ;
				}
				super.keypadState = swbt ;
			} else {
				// For every other weapon keypadState is cleared, so one press fires only one shot.
				super.keypadState = 0 ;
			}
		} else {
			// クロック取得
			mill = System.currentTimeMillis() ;
			frame_ctr ++ ;
			off_counter = 0 ;

			// 操作ワークの処理
			sw0 = swbt ;
			swb0 = 0 ;
			swt = swbt ;
			swbt = 0 ;
			super.keypadState = 0 ;
		}

		rand.nextInt();

		try {
			this.MainTask( g ) ;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs once per frame; it only collects memory every 51st call.
		gc() ;
	}
	//-----------------------------------------------------------------------------------------
	//  メインタスク処理
	//-----------------------------------------------------------------------------------------
	private void MainTask(Graphics g)
	{
		// When the key sequence checked in keyPressed has matched, the player's vital is held at
		// 50 and the key is held on every frame.
		if ( super.cheat ) {
			pw.vital = 50;
			KeyFlag = 1;
		}
		// MRNo0 states: 0..3 jump to 4; 4 is the whole game flow; 95 goes to the title; 98 reloads
		// the text; 99 is language choice; 100 is the first frame. Any other value, such as the -1
		// set by unload, does nothing.
		switch( MRNo0 )
		{
		// タイトル画面
		case 0 :
		case 1 :
		case 2 :
		case 3 :
			MRNo0 = 4 ;
			MRNo1 = 0 ;
			break ;

		case 4 :
		{
			// forceGo is set when OK (mask 0x10020, FIRE or '5') or the left soft key is pressed,
			// but only outside active play or after an area clear has reached AreaClrFlag 2. It
			// lets the player skip wipes and scrolling messages.
			int forceGo = 0 ;
			// 決定キー・左ソフトキーで先へ進める
			if ( ( (swt & 0x10020) != 0 || (swt & 0x20000) != 0 )
			     && ( ( GameFlag != 1 && GameFlag != 2 ) || ( GameFlag == 2 && AreaClrFlag >= 2 ) ) ) {
				forceGo = 1 ;
			}

			switch( MRNo1 )
			{
			// Step 0 starts a new run. It resets the run totals and the objects, then sets up the
			// intro message to scroll in from the right edge.
			case 0 :
				Nando = 0 ;
				GameClrFlag = 0 ;

				KeyFlag   = 0 ;
				TamaKazu  = 0 ;
				ContCnt   = 0 ;
				InitSub(0) ;

				MRNo1 ++ ;
				// １．文字列の取得
				strbuff = bundle.get( "text.1" ) ;
				// ２．文字列幅計算
				str_w = this.stringWidth( super.font, strbuff ) ;
				// ３．文字列開始位置
				str_x = x_scale ;
				break ;
			// Step 1 scrolls the intro until it leaves the left edge or a key cuts it short. A key
			// press adds a second step, going straight to the menu with the wipe already open.
			case 1 :
				// 画面消去
				ClrScn(g) ;

				// 文字列描画
				g.setColor( 0xffffff ) ;
				drawString( g, strbuff, str_x, 55, Graphics.TOP | Graphics.LEFT ) ;

				this.setSoftLabels( bundle.get("softkeys.ok"), null );

				// 文字列スライド
				if ( str_x > -str_w && forceGo == 0 && (swt & 0x20000) == 0 && (swt & 0x40000) == 0 ) {
					str_x = str_x - 4 ;
				} else {
					MRNo1 ++ ;
					if( forceGo != 0
					    || (swt & 0x20000) != 0 || (swt & 0x40000) != 0 ) {
						MRNo1 ++ ;
					}
					window1 = y_scale / 2 ;
					window2 = y_scale / 2 ;
					// 難易度
					HardFlag = 0 ;
					// Holding '0' (bit 1) when the intro ends selects hard mode and difficulty 3.
					if ( (sw0 & 1) != 0 ) {
						HardFlag = 1 ;
						Nando = 3 ;
					}
					unloadAll() ;
					img[1] = setImage( 6 ) ;
					bg[0] = setImage( 7  ) ;
				}
				break ;
			case 2 :
				paintSub(g,0) ;
				if ( !ckWindow( g, 2 )  && forceGo == 0
				     && (swt & 0x20000) == 0 && (swt & 0x40000) == 0 ) {
					break ;
				}
				MRNo1 ++ ;
				window1 = 0 ;
				window2 = 0 ;
				break ;
			// Step 3 is the title menu. Left (0x2000) or '4' (0x10) moves up, right (0x4000) or
			// '6' (0x40) moves down, and both wrap. OK or the left soft key selects, and the right
			// soft key exits.
			case 3 :
				paintSub(g,0) ;

				this.setSoftLabels( bundle.get("softkeys.ok"), bundle.get("softkeys.exit") );

				// カーソル移動
				if ( (swt & 0x2010) != 0 ) {
					touroku -- ;
					if( touroku < 0 ) touroku = MAX_MENU ;
					playSound( 16 , 64 ) ;
				}
				if ( (swt & 0x4040) != 0 ) {
					touroku ++ ;
					if( touroku > MAX_MENU ) touroku = 0 ;
					playSound( 16 , 64 ) ;
				}
				// Nothing happens unless OK or a soft key was pressed; a right soft key press on
				// its own means exit.
				if ( (swt & 0x10020) == 0 && (swt & 0x20000) == 0 ) {
					if ( (swt & 0x40000) != 0 ) {
						// 終了処理
						this.setSoftLabels( null, null );
						quit = true ;
						// The exit blocks inside this frame: ckWindow raises the bars 12 pixels
						// per call until they meet, then the screen is cleared and unload parks
						// MRNo0. quit makes run stop after this frame.
						while ( !ckWindow(g, 0) ) {
							paint() ;
							try {
								Thread.sleep(SLEEP_MENU) ;
							}
							catch ( Exception e ) {}
						}
						ClrScn(g) ;
						paint() ;
						try {
							Thread.sleep(SLEEP_MENU) ;
						}
						catch( Exception e ) {}
						unload() ;
						return ;
					}
					break ;
				}
				if ( touroku == MENU_START ) {
					this.setSoftLabels( null, null );
					MRNo1++;
					window1 = 0 ;
					window2 = 0 ;
				}
				// サウンド
				if ( touroku == MENU_SOUND ) {
					// Only BGM (1) and no sound (2) alternate here; effects-only mode (0) becomes
					// 1. The choice is saved at once.
					if( soundFlag == 1 ){
						soundFlag = 2 ;
					} else {
						soundFlag = 1;
					}
					save();
				}
				if( touroku == MENU_HELP )
				{
					hIndex = 0 ;
					MRNo1 = 30 ;
				}
				if ( touroku == MENU_LANG )
				{
					// Cycles locale through 0..4, reloads the text and wraps the help again to
					// x_scale - 22 = 98 pixels before saving.
					if ( ++locale >= MAX_LOCALE ) locale = 0 ;
					this.loadLocale() ;
					hStr = bundle.get( "instructions", 0, super.font, x_scale - 22 );
					save() ;
				}
				if( touroku == MENU_EXIT )
				{
				}
				break ;
			case 4 :
			{
				paintSub(g,0) ;
				if ( !ckWindow( g, 0 )  && forceGo == 0
				     && (swt & 0x20000) == 0 && (swt & 0x40000) == 0 ) {
					break ;
				}
				MRNo1 ++ ;
				window1 = y_scale / 2 ;
				window2 = y_scale / 2 ;
				// ドアの配置を決める
				int doorSet = ((rand.nextInt()>>>1) % 6) * 3 ;
				// doorSet is 0, 3, ..., 15 and chooses one of the six orders of {0,1,2} in
				// SEL_STAGE_TBL. For example, a draw of 4 gives doorSet 12 and Door {2,0,1}, so
				// BsDoorNo becomes 0.
				Door[0] = SEL_STAGE_TBL[doorSet+0] ;
				Door[1] = SEL_STAGE_TBL[doorSet+1] ;
				Door[2] = SEL_STAGE_TBL[doorSet+2] ;
				// ボス部屋ドアの位置を決める
				for ( int k = 0 ; k < 3 ; k ++ )
					if ( Door[k] == 2 ) BsDoorNo = k ;
				break ;
			}
			case 5 :
				ckWindow( g, -1 ) ;
				InitSub(1) ;
				// The door cursor starts on door 0 unless that is the boss door and no key is
				// held; then it starts on door 1.
				touroku = 0 ;
				// キーがなければボス部屋ドアにカーソルを置かない
				if ( touroku == BsDoorNo
				     && KeyFlag == 0 ) {
					touroku ++ ;
				}
				MRNo1 ++ ;
				System.gc() ;
				break ;
			case 6 :
			{
				ckWindow( g, -1 ) ;
				// イメージを消す
				unloadAll() ;
				// ドア選択画面の画像読み込み
				boolean loop = true ;
				// Loads everything in one frame. Slots 0..5 come from image ids 9..14, except that
				// slots 1 and 2 reuse slot 0 instead of loading ids 10 and 11; then background 8
				// loads when Cnt0 is 6. Cnt0 starts from 0 because InitSub(1) reset it.
				while ( loop ) {
					if ( Cnt0 < 6 ) {
						if ( 9+Cnt0 == 10 )
							img[Cnt0] = img[Cnt0-1] ;
						else if ( 9+Cnt0 == 11 )
							img[Cnt0] = img[Cnt0-2] ;
						else
							img[Cnt0] = setImage( 9+Cnt0 ) ;
					} else {
						bg[0] = setImage( 8 ) ;
					}
					Cnt0 ++ ;
					if ( Cnt0 > 6 ) {
						loop = false ;
						MRNo1 ++ ;
					}
				}
				break ;
			}
			// 出口を選ぶ
			case 7 :
			{
				this.setSoftLabels(bundle.get("softkeys.ok"), bundle.get("softkeys.title"));
				String msgStr[] = {
					bundle.get("text.2"),
					bundle.get("text.3"),
					bundle.get("text.4"),
					bundle.get("text.5"),
				} ;
				paintSub(g, 1) ;
				if ( ckWindow( g, 3 ) ) {
					MRNo1 ++ ;
					strbuff = msgStr[Nando] ;
					str_w = this.stringWidth( super.font, strbuff ) ;
					str_x = x_scale ;
				}

				if ( forceGo == 0  &&  (swt & 0x20000) == 0 )
				{
					if ( (swt & 0x40000) != 0 )
						toTitle( g ) ;
					break ;
				}
				// OK or the left soft key during any intro step jumps straight to the door cursor
				// with the wipe open.
				MRNo1 = 10 ;
				window1 = 0 ;
				window2 = 0 ;
				break ;
			}
			case 8 :
				paintSub(g, 1) ;
				ckWindow( g, -1 ) ;
				// 文字列描画
				g.setColor( 0xffffff ) ;
				drawString( g, strbuff, str_x, y_scale-8, Graphics.BASELINE | Graphics.LEFT ) ;
				// 文字列スライド
				if ( str_x > -str_w )
					str_x = str_x - 4 ;
				else
					MRNo1 ++ ;
				if ( forceGo == 0  &&  (swt & 0x20000) == 0 )
				{
					if ( (swt & 0x40000) != 0 )
						toTitle( g ) ;
					break ;
				}
				MRNo1 = 10 ;
				window1 = 0 ;
				window2 = 0 ;
				break ;
			case 9 :
				paintSub(g, 1) ;
				if ( ckWindow( g, 2 ) )
					MRNo1 ++ ;
				if ( forceGo == 0  &&  (swt & 0x20000) == 0 )
				{
					if ( (swt & 0x40000) != 0 )
						toTitle( g ) ;
					break ;
				}
				MRNo1 = 10 ;
				window1 = 0 ;
				window2 = 0 ;
				break ;
			case 10 :
				// 出口カーソル移動
				if ( (swt & 0x2010) != 0 ) {
					touroku -- ;
					if( touroku < 0 ) touroku = 2 ;
					//移動SE
					playSound( 16 , 64 ) ;
				}
				if ( (swt & 0x4040) != 0 ) {
					touroku ++ ;
					if( touroku > 2 ) touroku = 0 ;
					//移動SE
					playSound( 16 , 64 ) ;
				}
				paintSub(g, 1) ;
				if ( forceGo == 0  &&  (swt & 0x20000) == 0 )
				{
					if ( (swt & 0x40000) != 0 )
						toTitle( g ) ;
					break ;
				}
				// The chosen door fixes the stage. The boss door goes to step 11 to check for the
				// key, and any other door skips to step 14.
				StageNo = Door[touroku] ;
				AreaNo = 0 ;
				AreaCnt = 0 ;
				// ボス部屋ならキーの確認
				if ( touroku == BsDoorNo ) MRNo1 = MRNo1 + 1 ;
				else		   MRNo1 = 14 ;
				break ;
			case 11 :
				paintSub(g, 1) ;
				if ( !ckWindow( g, 1 ) && forceGo == 0 && (swt & 0x20000) == 0 ) {
					if ( (swt & 0x40000) != 0 )
						toTitle( g ) ;
					break ;
				}
				MRNo1 ++ ;
				window1 = y_scale / 2 / 2 ;
				window2 = y_scale / 2 / 2 ;
				// The half-closed wipe shows one of two messages, depending on whether the key is
				// held.
				if ( KeyFlag == 0 )
					strbuff = bundle.get("text.6") ;
				else
					strbuff = bundle.get("text.7") ;
				str_w = this.stringWidth( super.font, strbuff ) ;
				str_x = x_scale ;
				break ;
			case 12 :
				paintSub(g, 1) ;
				ckWindow( g, -1 ) ;

				// 文字列描画
				g.setColor( 0xffffff ) ;
				drawString( g, strbuff, str_x, y_scale-8, Graphics.BASELINE | Graphics.LEFT ) ;
				// 文字列スライド
				if ( str_x > -str_w )
					str_x = str_x - 4 ;
				else
					MRNo1 ++ ;
				if ( forceGo == 0  &&  (swt & 0x20000) == 0 )
				{
					if ( (swt & 0x40000) != 0 )
						toTitle( g ) ;
					break ;
				}
				MRNo1 ++ ;
				window1 = 0 ;
				window2 = 0 ;
				break ;
			case 13 :
				paintSub(g, 1) ;
				if ( !ckWindow( g, 2 ) && forceGo == 0 && (swt & 0x20000) == 0 ) {
					if ( (swt & 0x40000) != 0 )
						toTitle( g ) ;
					break ;
				}

				window1 = 0 ;
				window2 = 0 ;

				// キーがなければ出口選択に戻る
				if ( KeyFlag == 0 ) {
					// Without the key the player goes back to choosing a door; with it, play goes
					// on to the boss stage.
					MRNo1 = 10 ;
				} else {
					MRNo1 ++ ;
				}
				break ;
			case 14 :
				paintSub(g, 1) ;
				this.setSoftLabels( null, null );

				if ( !ckWindow( g, 0 ) && forceGo == 0 ) {
					break ;
				}
				MRNo1 ++ ;
				window1 = y_scale / 2 ;
				window2 = y_scale / 2 ;

				ckWindow( g, -1 ) ;

				break ;
			case 15 :
				ckWindow( g, -1 ) ;
				MRNo1 ++ ;

				// Sets up the loader for step 16: slot index Cnt0 from 0 and image id Cnt2 from
				// 19, so slot = id - 19 throughout.
				Cnt0 = 0 ;
				Cnt1 = 1 ;
				Cnt2 = 19 ;

				Timer0 = 67 ;
				Timer1 = 0 ;

				// 画像を消す
				unloadAll() ;
				break ;
			case 16 :
			{
				ckWindow( g, -1 ) ;
				// イメージを消す
				unloadAll() ;

				// ゲーム画面の画像読み込み
				boolean loop = false ;
				while ( loop == false ) {
					// Ids 73..82 are skipped here, leaving slots 54..63 empty; step 18 fills them
					// only for the boss area.
					if ( Cnt2 >= 73 && Cnt2 <= 82 ) {
						Cnt0 ++ ;
						Cnt2 ++ ;
					} else {
						img[Cnt0] = setImage( Cnt2 ) ;
						if ( Cnt2 >= 20 && Cnt2 <= 23
						     && img[Cnt0] == null ) {
							img[Cnt0] = img[0] ;
						}
						if ( Cnt2 >= 33 && Cnt2 <= 39
						     && img[Cnt0] == null ) {
							img[Cnt0] = img[13] ;
						}
						// After a load, these copies fill neighbouring slots. Id 56 (slot 37) is
						// also put in slot 30. Ids 51, 53, 58 and 60 are also copied into the slot
						// just before their own. Missing ids 20..23 fall back to slot 0 and
						// missing ids 33..39 to slot 13.
						if ( Cnt2 == 56 )
							img[Cnt0-56+49] = img[Cnt0] ;
						if ( Cnt2 == 51
						     || Cnt2 == 53
						     || Cnt2 == 58
						     || Cnt2 == 60 )
							img[Cnt0-1] = img[Cnt0] ;
						Cnt0 ++ ;
						Cnt2 ++ ;
					}
					Timer1 ++ ;
					if ( Cnt2 == 87 )
						loop = true ;
				}

				if ( loop == true ) {
					System.gc() ;

					// 背景読み込み
					int bgId = STAGE_TBL[StageNo][AreaNo] ;

					// Every area loads its own background from STAGE_TBL. Areas 0 and 2 are the
					// walking areas and also load image 1 as the second background.
					bg[0] = null ;
					bg[0] = setImage( bgId ) ;
					if ( AreaNo == 0  ||  AreaNo == 2 ) {
						bg[1] = null ;
						bg[1] = setImage( 1 ) ;
					}

					// 画面効果パラメータの設定
					rect_xw0 = 44 ;
					rect_x1 = 76 ;
					rect_xw1 = 44 ;
					rect_yh2 = 34 ;
					rect_y3 = 86 ;
					rect_yh3 = 34 ;

					MRNo1 ++ ;

					Cnt0 = 0 ;
					Cnt1 = 0 ;
					Cnt2 = 0 ;
					Cnt3 = 0 ;

					Timer0 = 5 ;
				}
				break ;
			}
			case 17 :
				paintSub(g, 2) ;

				// First, image slots 26..29 play in the hole; Cnt1 steps once after 5 frames and
				// then every 2 frames, and sound 11 plays on the first step.
				if ( Cnt1 < 4 )
					drawImage( g, img, 26+Cnt1, 44, 34, Graphics.TOP | Graphics.LEFT ) ;

				// 周囲の枠
				g.setColor(0x400000);
				fillRect( g, 0, 0, rect_xw0 , y_scale);
				fillRect( g, rect_x1, 0, rect_xw1 + 2, y_scale);
				fillRect( g, 0, 0, x_scale, rect_yh2);
				fillRect( g, 0, rect_y3, x_scale, rect_yh3 + 2);

				if ( Cnt1 < 4 ) {
					if ( --Timer0 == 0 ) {
						Timer0 = 2 ;
						if ( Cnt1++ == 0 ) playSound( 11 , 64 ) ;
					}
				} else {
					// Then each bar shrinks 8 pixels per frame. 44 goes to 36, 28, 20, 12, 4 and
					// -4, so the frame opens in six frames, is clamped to zero, and the shutter is
					// reset for step 18.
					rect_xw0 -= 8 ;
					rect_x1 += 8 ;
					rect_xw1 -= 8 ;
					rect_yh2 -= 8 ;
					rect_y3 += 8 ;
					rect_yh3 -= 8 ;

					if ( rect_xw0 <= 0 ) {
						rect_xw0 = 0 ;
						rect_x1 = 0 ;
						rect_xw1 = 0 ;
						rect_yh2 = 0 ;
						rect_y3 = y_scale ;
						rect_yh3 = 0 ;
						window1 = 0 ;
						window2 = 0 ;
						MRNo1 ++ ;
					}
				}
				break ;
			case 18 :
				paintSub(g, 2) ;
				ckWindow( g, -1 ) ;

				InitSub(2) ;

				MRNo1 ++ ;
				// ボスエリアの画像入れ替え
				if ( StageNo == 2 && AreaNo == 3 ) {
					// The boss area (stage 2, area 3) frees slots 22..53 to make room, then loads
					// ids 73..82 into slots 54..63. A missing slot 56 or 58 copies the next slot.
					for ( int k = 41 ; k <= 72 ; k ++ )
						img[k-19] = null ;
					System.gc() ;

					for ( int k = 73 ; k <= 82 ; k ++ ) {
						img[k-19] = setImage( k ) ;
					}

					if ( img[56] == null )
						img[56] = img[57] ;
					if ( img[58] == null )
						img[58] = img[59] ;
				}
				break ;
			case 19 :
				paintSub(g, 2) ;

				if ( ckWindow( g, 2 ) || forceGo != 0 ) {
					MRNo1 ++ ;
					window1 = 0 ;
					window2 = 0 ;
				} else {
					break ;
				}

				// The boss area marks BossFlag 1 so a boss spawns on the next play frame and
				// starts BGM 1; other areas start BGM 0.
				if ( StageNo == 2 && AreaNo == 3 ) {
					BossFlag = 1 ;
					playSound( 1 , 64 ) ;
				} else {
					BossFlag = 0 ;
					playSound( 0 , 64 ) ;
				}
				break ;
			case 20 :
			{
				// player control
				playerMove() ;

				// 物体描画バッファの初期化
				TransCnt = 0 ;
				// enemy control
				int n ;
				// Each frame moves the player first, then the live enemies and the item, and adds
				// each survivor to TransBuff. Then it sorts, moves effects and draws, so what is
				// drawn is always this frame's positions.
				for ( n = 0 ; n < 3 ; n ++ ) {
					if ( ew[n].be_flag != 0 ) {
						enemyMove( ew[n] ) ;
						// 物体描画バッファにセットする
						if ( ew[n].be_flag != 0 )
							TransBuff[TransCnt++] = ( ew[n].point << 4 ) | n ;
					}
				}

				// special item
				if ( itw.be_flag != 0 )  {
					itemMove( itw ) ;
					// 物体描画バッファにセットする
					if ( itw.be_flag != 0 )
						TransBuff[TransCnt++] = ( itw.point << 4 ) | 0x0f ;
				}

				// 物体描画バッファのソート
				for ( int k = 0 ; k < TransCnt ; k ++ )
					for ( int m = 0 ; m < TransCnt ; m ++ ) {
						// Exchange sort on the depth nibble (point): smaller depths move to lower
						// indexes and are drawn first, so nearer objects cover farther ones. The
						// second test moves the item ahead of an enemy at the same depth.
						if ( k == m )
							continue ;
						if ( ( k < m && ( TransBuff[k] & 0xf0 ) > ( TransBuff[m] & 0xf0 ) ) ||
						     ( m < k && ( TransBuff[m] & 0xf0 ) > ( TransBuff[k] & 0xf0 ) ) ) {
							int comm = TransBuff[k] ;
							TransBuff[k] = TransBuff[m] ;
							TransBuff[m] = comm ;
						}
						if ( ( TransBuff[k] & 0xf0 ) == ( TransBuff[m] & 0xf0 ) &&
						     ( ( k > m && ( TransBuff[k] & 0xf ) == 0x0f ) ||
						       ( m > k && ( TransBuff[m] & 0xf ) == 0x0f ) ) ) {
							int comm = TransBuff[k] ;
							TransBuff[k] = TransBuff[m] ;
							TransBuff[m] = comm ;
						}
					}


				// effect control
				for ( n = 0 ; n < 40 ; n ++ ) {
					if ( efw[n].be_flag != 0 ) {
						effectMove( efw[n] ) ;
					}
				}

				paintSub(g, 2) ;

				switch ( GameFlag ) {
				case 0 :
					break ;

				case 1 :
					// ポーズ
					this.setSoftLabels(bundle.get("softkeys.pause"), null);
					// Either soft key pauses. run2 then only waits for the resume or title key.
					if ((swt & 0x20000) != 0
					    || (swt & 0x40000) != 0) {
						touroku = 0;
						stop_sw = true;
						stopSounds();
						this.setSoftLabels(bundle.get("softkeys.continue"),  bundle.get("softkeys.title" ));
					}
					// Without a boss the area is timed: enemies spawn until FightTime runs out and
					// then the clear sequence starts. With BossFlag 1 the boss is put in a free
					// slot once, and BossFlag 3 (boss beaten) starts the clear.
					if ( BossFlag == 0 ) {
						if ( --FightTime != 0 ) {
							// エネミー出現制御
							enemyControl() ;
						} else {
							GameFlag ++ ;
							MRNo2 = 0 ;
						}
					} else if ( BossFlag == 1 ) {
						// ボスをセット
						int num ;
						// be_flag 2 with id 3 sends the slot into the boss branch of enemyMove,
						// whose first call sets its stats.
						if ( ( num = getEnemy() ) >= 0 ) {
							ew[num].be_flag = 2 ;
							ew[num].id = 3 ;
						}
						BossFlag = 2 ;
					} else if ( BossFlag == 3 ) {
						GameFlag ++ ;
						MRNo2 = 0 ;
					}
					break ;
				case 2 :
					// エリアクリアー
					switch ( MRNo2 ) {
					// 敵とアイテムが残っていないか確認
					case 0 :
						// The loop breaks at the first live enemy, so k reaches 2 only when all
						// three slots are free; the clear then also waits for the item to be gone.
						for ( int k = 0 ; k < 3 ; k ++ ) {
							if ( ew[k].be_flag != 0 )
								break ;
							if ( k == 2 ) {
								if ( itw.be_flag == 0 ) {
									AreaClrFlag = 1 ;

									this.setSoftLabels(null,null);
									// When sound is off, or on the first pass of a walking area,
									// step 1 is skipped and the item step runs after 2 frames.
									if ( ( soundFlag != 0 && soundFlag != 1 )
									     || ( ( AreaNo == 0 || AreaNo == 2 ) && AreaCnt == 0 ) ) {
										Timer0 = 2 ;
										MRNo2 = MRNo2 + 2 ;
									} else {
										phw[0].r_no0 = 2 ;
										MRNo2 ++ ;
									}
								}
							}
						}

						if ( (swt & 0x20000) != 0
						     || (swt & 0x40000) != 0 ) {
							touroku = 0 ;
							stop_sw = true ;
							stopSounds() ;
							this.setSoftLabels(bundle.get("softkeys.continue"), bundle.get("softkeys.title"));
						}
						break ;

					case 1 :
						Timer0 = 1 ;
						MRNo2 ++ ;
						break ;

					// アイテム生成
					case 2 :
						Timer0-- ;
						if ( Timer0 == 0 ) {
							if ( StageNo != 2 && AreaNo+1 == STAGE_TBL[StageNo].length ) {
								if ( StageNo == 0 && KeyFlag == 0 ) {
									// キーを出す
									itemSet( 2, 6, 1 , 2 ) ;
								} else {
									// Otherwise it gives weapon 3 with chance ITEM_LAST_TBL[Nando]
									// / 16, else weapon 1. On difficulty 0 that is 12/16, or 75
									// percent.
									itemSet( 2, ( ( ( rand.nextInt()>>>1 ) % 16 ) < ITEM_LAST_TBL[Nando] )?3:1 , 1, 2 ) ;
								}
								MRNo2 ++ ;
							} else {
								MRNo2 = MRNo2 + 2 ;
							}
						}
						break ;

					// スペシャルアイテムが消えたか確認
					case 3 :
						// Waits until the bonus has been shot and collected or has faded away.
						if ( itw.be_flag == 0 ) {
							MRNo2++ ;
						}
						break ;

					case 4 :
						// Waits until the player is neither hurt nor swapping weapons. AreaClrFlag
						// 2 then blocks player control and lets forceGo skip the rest.
						if ( pw.damage_flag == 0
						     && pw.r_no1 == 0 ) {
							MRNo2 ++ ;
							AreaClrFlag = 2 ;
							Timer0 = 4 ;
						}
						break ;
					case 5 :
						if ( --Timer0 == 0 ) {
							// The first pass of a walking area is played again: InitSub(3) clears
							// only the objects and AreaCnt becomes 1, so the player starts walking
							// at once and this branch is not taken the second time.
							if ( BossFlag == 3
							     || ( ( AreaNo != 0 && AreaNo != 2 ) || AreaCnt != 0 ) ) {
								MRNo2 ++ ;
								AreaClrFlag |= 0x10 ;
								Timer0 = 10 ;
								if( soundFlag == 0
								    || soundFlag == 1 ) {
									playSound( 2 , 64 ) ;
									Timer0 = 20 ;
								}
							} else {
								// 同じエリアでもう一度
								InitSub(3) ;
								// With AreaCnt 1, playerMove goes straight to walking and drops no
								// item box; the timer and spawn delay start over.
								AreaCnt ++ ;
								AreaClrFlag = 0 ;
								GameFlag = 0 ;
								pw.r_no0 = 0 ;
								FightTime = GAME_TIME_TBL[Nando] ;
								EmApTime = 10 ;
							}
						}
						break ;

					case 6 :
						if ( Timer0 != 0 ) {
							Timer0 -- ;
							break ;
						}

						// The clear text (bit 0x10) is removed. Normal areas go on to the door
						// animation, and a boss clear skips three steps straight to step 9.
						if ( BossFlag != 3 ) {
							AreaClrFlag &= 0x0f ;
							MRNo2 ++ ;
						} else {
							MRNo2 = MRNo2 + 3 ;
						}
						Timer0 = 5 ;
						break ;

					case 7 :
						// After 5 frames, bit 0x20 makes paintSub draw the clear picture 22 + Cnt3
						// and sound 11 plays.
						if ( --Timer0 == 0 ) {
							MRNo2 ++ ;
							AreaClrFlag |= 0x20 ;
							Cnt3 = 0 ;
							Timer0 = 4 ;
							playSound( 11 , 64 ) ;
						}
						break ;

					case 8 :
						if ( --Timer0 == 0 ) {
							Timer0 = 2 ;
							// Cnt3 steps 0 to 3 once every 2 frames, then the clear moves on.
							if ( ++Cnt3 > 2 ) {
								MRNo2 ++ ;
							}
						}
						break ;

					case 9 :
						if ( --Timer0 == 0 ) {
							MRNo2 ++ ;
							window1 = 0 ;
							window2 = 0 ;
						}
						break ;

					case 10 :
						if ( ckWindow( g, 0 )  || forceGo != 0 ) {
							window1 = y_scale / 2 ;
							window2 = y_scale / 2 ;
							MRNo2 ++ ;
							Timer0 = 4 ;
						}
						break ;

					case 11 :
						ckWindow( g, -1 ) ;
						if ( --Timer0 == 0 )
							MRNo2 ++ ;
						break ;

					default :
						ckWindow( g, -1 ) ;
						if ( BossFlag != 3 ) {
							try
							{
								// Past the last area of the stage, the stage is cleared:
								// difficulty rises by one (at most 3) and play returns to the door
								// choice at step 5.
								if ( ++AreaNo >= STAGE_TBL[StageNo].length ) {
									// ステージクリアー
									StageClrFlag = 1 ;
									Nando ++ ;
									if ( Nando > 3 ) Nando = 3 ;
									MRNo1 = 5 ;
									break ;
								}

								// 次のエリアの背景
								int bgId = STAGE_TBL[StageNo][AreaNo] ;
								bg[0] = null ;
								bg[0] = setImage( bgId ) ;

								if ( AreaNo == 0  || AreaNo == 2 ) {
									bg[1] = null ;
									bg[1] = setImage( 1 ) ;
								}

								// From 20 back to 18: the next area reuses the images already
								// loaded and only swaps the background before InitSub(2) and the
								// opening wipe.
								MRNo1 = MRNo1 - 2 ;
								break ;
							}
							catch ( Exception e )
							{
								// An index error in STAGE_TBL is treated as a stage clear as well.
								StageClrFlag = 1 ;
								MRNo1 = 5 ;
								break ;
							}
						}
						// ゲームクリアー
						if ( TamaKazu < 200 )
							Rank = 0 ;
						else if ( TamaKazu < 300 )
							Rank = 1 ;
						else if ( TamaKazu < 400 )
							Rank = 2 ;
						else
							Rank = 3 ;

						// Only the boss clear reaches here. Rank comes from the shot count, so 250
						// shots gives rank 1. A lower count than the stored one becomes the new
						// high score and is saved at once.
						if ( TamaKazu < HiScore ) {
							HiScore = TamaKazu ;
							save() ;
						}
						unloadAll() ;
						// The ending picture is chosen by rank (ids 15..18), and MRNo1 21 falls to
						// the default case, the ending.
						bg[0] = setImage( 15+Rank ) ;
						MRNo1 ++ ;
						MRNo2 = 0 ;
						break ;
					}
					break ;
				default :
					// ゲームオーバー
					if( MRNo2 != 4  )
					{
						// Labels are cleared on every game over step except the continue menu,
						// which sets its own.
						this.setSoftLabels(null,null);
					}
					switch( MRNo2 )
					{
					case 0 :
						MRNo2 ++ ;
						window1 = 0 ;
						window2 = 0 ;
						break ;
					case 1 :
						// With sound on, the game over tune plays and the banner waits 32 frames;
						// silent play waits 16.
						if ( soundFlag == 0 || soundFlag == 1 ) {
							playSound( 3 , 64 ) ;
							Timer0 = 32 ;
							MRNo2 ++ ;
						} else {
							Timer0 = 16 ;
							MRNo2 ++ ;
						}
						break ;
					case 2 :
						this.setSoftLabels(bundle.get("softkeys.ok"), null);
						g.setColor( 0x0000bf ) ;
						fillRect( g, 0, 25, x_scale , 30 ) ;
						g.setColor( 0xff0000 ) ;
						drawString( g, bundle.get("game.gameover"), x_scale/2, 34, Graphics.TOP | Graphics.HCENTER ) ;

						if ( Timer0 != 0 ) {
							Timer0 -- ;
							break ;
						}

						// After the wait, the bars close, or a key skips them; InitSub(3) clears
						// the objects and the shutter is left fully closed for the continue menu.
						if ( !ckWindow( g, 0 ) && forceGo == 0
						     && (swt & 0x20000) == 0 && (swt & 0x40000) == 0 ) {
							break ;
						}
						this.setSoftLabels(null,null);
						InitSub(3) ;
						window1 = y_scale / 2 ;
						window2 = y_scale / 2 ;
						MRNo2 ++ ;
						Timer0 = 2 ;
						break ;
					case 3 :
						ckWindow( g, -1 ) ;
						if ( --Timer0 == 0 ) {
							MRNo2 ++ ;
							touroku = 0 ;
						}
						break ;
					// コンティニュー画面
					default :
						this.setSoftLabels(bundle.get("softkeys.ok"), null);
						ckWindow( g, -1 ) ;
						g.setColor( 0xbf0000 ) ;
						fillRect( g, 20, 30, 80, 60 ) ;

						g.setColor( 0xffffff ) ;
						drawString( g, bundle.get("game.continue"), 42, 45, Graphics.TOP | Graphics.LEFT ) ;
						drawString( g, bundle.get("game.title")   , 42, 65, Graphics.TOP | Graphics.LEFT ) ;
						drawString( g, "->", 27, ((touroku==0)?45:65), Graphics.TOP | Graphics.LEFT ) ;

						// Up is 0x1000 or '2' (0x4) and down is 0x8000 or '8' (0x100); both wrap
						// between the two entries.
						if( (swt & 0x1004) != 0 ) {
							touroku -- ;
							if( touroku < 0 ) touroku = 1 ;
							//移動SE
							playSound( 16, 64 ) ;
						}
						if( (swt & 0x8100) != 0 ) {
							touroku ++ ;
							if( touroku > 1 ) touroku = 0 ;
							//移動SE
							playSound( 16, 64 ) ;
						}
						if ( (swt & 0x10020) == 0  &&  (swt & 0x20000) == 0 && (swt & 0x40000) == 0 )
							break ;
						// Continue uses InitSub(0), which resets stage, vital and weapons but
						// keeps difficulty, the key, the shot count and ContCnt, and returns to
						// the door choice. The other entry goes to the title.
						if ( touroku == 0 ){
							InitSub(0) ;
							MRNo1 = 5 ;
							ContCnt ++ ;
						}
						else
						{
							toTitle( g ) ;
						}
						playSound( 5, 64 ) ;
						break ;
					}
				}

				break ;
			}
			// ヘルプ画面
			case 30:
				this.setSoftLabels(bundle.get("softkeys.ok"), null);
				paintSub( g, 93 );

				if ((swt & 0x10020) == 0  &&  (swt & 0x20000) == 0 && (swt & 0x40000) == 0) {
					if ((swt & 0x1004) != 0) {
						if( --hIndex < 0 ) hIndex = 0;
					}
					else if ((swt & 0x8100) != 0) {
						// When there are fewer lines than LINES the upper bound is negative, so a
						// down press can leave hIndex below 0.
						if( ++hIndex > hStr.length-1-LINES ) hIndex = hStr.length-1-LINES;
					}
				}
				else toTitle(g);
				break;
			// エンディング
			default :
				this.setSoftLabels(bundle.get("softkeys.ok"), null);
				// Ending steps: open the picture halfway with sound 4, scroll the rank message
				// under the shot count, wait, close, show the final text with a scrolling line,
				// and go back to the title 5 frames later.
				switch ( MRNo2 ) {
				case 0 :
					g.setColor( 0xff7f00 ) ;
					fillRect( g, 0, 0, x_scale, y_scale ) ;
					drawImage( g, bg, 0, 15, 40, Graphics.TOP | Graphics.LEFT ) ;
					if ( !ckWindow( g, 3 ) && forceGo == 0 && (swt & 0x20000) == 0 && (swt & 0x40000) == 0 ) {
						break ;
					}
					playSound( 4, 64 ) ;
					MRNo2 ++ ;
					window1 = y_scale / 2 / 2 ;
					window2 = y_scale / 2 / 2 ;
					str_x = x_scale ;
					break ;
				case 1 :
					// The message array is built every frame and indexed by Rank 0..3.
					strbuff = ( new String[] {
						bundle.get("text.8"),
						bundle.get("text.9"),
						bundle.get("text.10"),
						bundle.get("text.11"),
					} )[Rank] ;
					str_w = this.stringWidth( super.font, strbuff ) ;
					g.setColor( 0xff7f00 ) ;
					fillRect( g, 0, 0, x_scale, y_scale ) ;
					drawImage( g, bg, 0, 15, 40, Graphics.TOP | Graphics.LEFT ) ;
					ckWindow( g, -1 ) ;
					g.setColor( 0xffffff ) ;
					str = bundle.get("game.bullets") + " : " + TamaKazu ;
					drawString( g, str, (x_scale - this.stringWidth( super.font, str ))/2, 8, Graphics.TOP | Graphics.LEFT ) ;
					drawString( g, strbuff, str_x, y_scale-8, Graphics.BASELINE | Graphics.LEFT ) ;
					if ( str_x > -str_w && forceGo == 0 && (swt & 0x20000) == 0 && (swt & 0x40000) == 0 ) {
						str_x = str_x - 4 ;
						break ;
					}
					MRNo2 ++ ;
					Timer0 = 5 ;
					break ;
				case 2 :
					ckWindow( g, -1 ) ;
					if ( --Timer0 == 0 )
						MRNo2 ++ ;
					break ;
				case 3 :
					if ( !ckWindow( g, 0 ) && forceGo == 0 && (swt & 0x20000) == 0 && (swt & 0x40000) == 0 ) {
						break ;
					}
					MRNo2 ++ ;
					window1 = y_scale / 2 ;
					window2 = y_scale / 2 ;
					strbuff = bundle.get("text.12") ;
					str_w = this.stringWidth( super.font, strbuff ) ;
					str_x = x_scale ;
					break ;
				case 4 :
					ckWindow( g, -1 ) ;
					str = bundle.get("text.13") ;
					g.setColor( 0xff0000 ) ;
					// The same text is drawn red at two offsets and then yellow on top, giving a
					// shadowed title.
					drawString( g, str, (x_scale - this.stringWidth( super.font, str ))/2, 54, Graphics.TOP | Graphics.LEFT ) ;
					drawString( g, str, (x_scale - this.stringWidth( super.font, str ))/2 + 1, 55, Graphics.TOP | Graphics.LEFT ) ;
					g.setColor( 0xffff00 ) ;
					drawString( g, str, (x_scale - this.stringWidth( super.font, str ))/2, 55, Graphics.TOP | Graphics.LEFT ) ;
					g.setColor( 0xffffff ) ;
					drawString( g, strbuff, str_x, y_scale-8, Graphics.BASELINE | Graphics.LEFT ) ;
					if ( str_x > -str_w && forceGo == 0 && (swt & 0x20000) == 0 && (swt & 0x40000) == 0 ) {
						str_x = str_x - 4 ;
						break ;
					}
					MRNo2 ++ ;
					Timer0 = 5 ;
					ClrScn( g ) ;
					break ;
				case 5 :
					if ( --Timer0 == 0 )
						toTitle( g ) ;
					break ;
				// Step 6 scrolls the congratulation text up one pixel per frame. Steps 7 to 9
				// slide one of two random pictures in from below 30 pixels per frame, hold it 3
				// frames and slide it out again.
				case 6 :
					paintSub( g, 3 ) ;
					str_y -- ;
					if ( str_y + 204 + 165 + 55 == 40 )
						phw[0].r_no0 = 2 ;
					if ( str_y + 204 + 165 + 55 >= -15 && forceGo == 0 && (swt & 0x20000) == 0 )
						break ;
					ClrScn( g ) ;
					if ( Rank < 3 && ContCnt < 4 ) {
						MRNo2 = 10 ;
						Timer0 = 5 ;
						break ;
					}
					MRNo2 ++ ;
					// The picture is slot 36 or 43, chosen by a random bit, and starts just below
					// the field: Cnt3 = 120 + half its height.
					Cnt1 = ( ( rand.nextInt()>>>1 ) % 2 == 0 ) ? 36 : 43 ;
					Cnt2 = x_scale / 2 ;
					Cnt3 = y_scale + img[Cnt1].getHeight()/2 ;
					playSound( 18, 64 ) ;
					break ;
				case 7 :
					// It stops rising when its center reaches 120 minus half its height, so its
					// bottom edge sits on the field's bottom edge.
					Cnt3 -= 30 ;
					if ( Cnt3 <= y_scale - img[Cnt1].getHeight()/2 ) {
						MRNo2 ++ ;
						Timer0 = 3 ;
						Cnt3 = y_scale - img[Cnt1].getHeight()/2 ;
					}
					ClrScn( g ) ;
					drawImage( g, img, Cnt1, Cnt2 - img[Cnt1].getWidth()/2,
						   Cnt3 - img[Cnt1].getHeight()/2, Graphics.TOP | Graphics.LEFT ) ;
					break ;
				case 8 :
					if ( --Timer0 == 0 )
						MRNo2 ++ ;
					ClrScn( g ) ;
					drawImage( g, img, Cnt1, Cnt2 - img[Cnt1].getWidth()/2,
						   Cnt3 - img[Cnt1].getHeight()/2, Graphics.TOP | Graphics.LEFT ) ;
					break ;
				case 9 :
					Cnt3 += 30 ;
					if ( Cnt3 > y_scale + img[Cnt1].getHeight()/2 ) {
						Timer0 = 5 ;
						MRNo2 ++ ;
					}
					ClrScn( g ) ;
					drawImage( g, img, Cnt1, Cnt2 - img[Cnt1].getWidth()/2,
						   Cnt3 - img[Cnt1].getHeight()/2, Graphics.TOP | Graphics.LEFT ) ;
					break ;
				default :
					// MRNo0 2 is sent back to 4 with MRNo1 0 on the next frame, which starts a new
					// run.
					if ( --Timer0 == 0 ) {
						MRNo0 = 2 ;
						MRNo1 = 0 ;
						ClrScn( g ) ;
					}
					break ;
				}
				break ;
			}

			paint() ;
			break ;
		}
		case 95 :
			// タイトルへ
			toTitle( g ) ;
			// toTitle already ran the closing wipe; the title tune then plays if sound is on.
			playInitSound();
			break ;

		case 98 :
			// Reached after the language choice and at start-up with a saved locale: it reloads
			// the text, wraps the help, saves and goes to the title.
			this.loadLocale();
			hStr = bundle.get( "instructions", 0, super.font, x_scale - 22 );
			save() ;
			MRNo0 = 95 ;
			break ;

		// 言語選択
		case 99 :
			// Language picker: left or '4' and right or '6' cycle locale through 0..4, and any OK
			// or soft key confirms.
			paintSub(g,91)  ;
			if ( (swt & 0x10020) == 0
			     && (swt & 0x20000) == 0
			     && (swt & 0x40000) == 0 ) {
				if ( (swt & 0x2010) != 0 ) {
					locale -- ;
					if( locale < 0 ) locale = MAX_LOCALE - 1;
				} else if( (swt & 0x4040) != 0 ) {
					locale ++ ;
					if( locale >= MAX_LOCALE ) locale = 0 ;
				}
			} else {
				this.setSoftLabels( null, null );
				MRNo0 = 98 ;
			}
			paint() ;
			break ;

		case 100:
			// With no saved language the picker opens with a fixed "OK" label; otherwise the saved
			// locale is used directly.
			if(locale==-1)
			{
				locale=0;
				MRNo0=99;
				this.setSoftLabels("OK", null);
				break;
			}
			MRNo0 = 98 ;
			break ;

		default :
			break ;
		}
	}

	// 画面消去
	private void ClrScn( Graphics g )
	{
		// Fills the field plus two pixels of slack in black and leaves the color white for the
		// text that usually follows.
		g.setColor( 0 ) ;
		fillRect( g, 0, 0, x_scale+2, y_scale+2 ) ;
		g.setColor( 0xffffff ) ;
	}

	// 画像の開放
	private void unloadAll()
	{
		try
		{
			// Drops every image reference so the collector can reclaim them; each caller loads the
			// images it needs right after.
			for( int i = 0; i < img.length; i++ ) img[i] = null;
			for( int i = 0; i < bg.length; i++ ) bg[i] = null;
		}
		catch ( Exception ex ) {}

		System.gc();
	}

	// タイトルへ戻る
	private void toTitle(Graphics g) {
		// Resets the per-run totals, reloads the title images and clears all key state. It then
		// closes the shutter inside this same call: window1 climbs by 12 from 0 and reaches 60 on
		// the sixth call, and step 2 opens it again on the next frame.
		this.setSoftLabels(null,null);
		MRNo0 = 4 ;
		MRNo1 = 2 ;
		Nando = 0 ;
		GameClrFlag = 0 ;
		KeyFlag   = 0 ;
		TamaKazu  = 0 ;
		ContCnt   = 0 ;
		unloadAll() ;
		img[1] = setImage( 6 ) ;
		bg[0] = setImage( 7 ) ;

		touroku = 0 ;
		stop_sw = false ;
		super.keypadState = 0 ;
		swbt = 0 ;
		sw0 = 0 ;
		swt = 0 ;
		InitSub(0) ;
		// Each ckWindow call draws into the current Graphics, so all steps of the wipe go into
		// this one frame.
		while ( !ckWindow(g, 0) )
		{
		}
	}

	// 画面描画サブ
	private void paintSub( Graphics g, int stageKind )
	{
		// Always clears the field first, then draws one of these screens: 0 title, 1 doors, 2
		// play, 91 language, 92 load progress, 93 help, and any other value the congratulation
		// text.
		int scoreY = 70;
		int hiScoreY = 82;
		int menuY =108;
		int softY = 2;
		ClrScn( g ) ;

		switch ( stageKind ) {
		// タイトル
		case 0 :
			// (y_scale - 96) / 2 = 12 centers a 96-pixel picture vertically, before the extra
			// 5-pixel shift drawImage gives every background.
			drawImage( g, bg, 0, 0, (y_scale-96)/2, Graphics.TOP | Graphics.LEFT ) ;

			g.setColor( 0xffffff ) ;
			str = bundle.get("game.score");
			drawString( g, str, (x_scale - this.stringWidth( super.font, str ))/2, scoreY, Graphics.TOP | Graphics.LEFT ) ;

			//hiscore
			str = String.valueOf( HiScore );
			drawString( g, str , (x_scale - this.stringWidth( super.font, str ))/2, hiScoreY, Graphics.TOP | Graphics.LEFT ) ;

			// メニュー項目
			if (touroku == MENU_START)
				str = "<< " + bundle.get("game.start" ) + " >>";
			if (touroku == MENU_SOUND) {
				if(soundFlag == 0 )
					str = "<< " + bundle.get("game.effect" ) + " >>";
				else if(soundFlag == 1 )
					str = "<< " + bundle.get("game.bgm") +  " >>" ;
				else
					str = "<< " + bundle.get("game.nosound") +  " >>" ;
			}
			if (touroku == MENU_HELP)
				str = "<< " + bundle.get("game.help") + " >>";
			if (touroku == MENU_LANG)
				str = "<< " + bundle.get("locale",locale) + " >>";
			if (touroku == MENU_EXIT)
				str = "<< " + bundle.get("softkeys.exit") + " >>";
			drawString( g, str, (x_scale - this.stringWidth( super.font, str ))/2, menuY, Graphics.BASELINE | Graphics.LEFT ) ;

			drawImage( g, img, 1, (x_scale - img[1].getWidth())/2, y_scale-softY, Graphics.BASELINE | Graphics.LEFT ) ;

			break;
		// ドア選択
		case 1 :
			// Slot BsDoorNo is drawn on the boss door. While MRNo1 is 7..15, drawImage moves slots
			// 0..2 to their fixed door positions, and slots 1 and 2 hold the same picture as slot
			// 0.
			drawImage( g, bg, 0, 0, (y_scale-96)/2, Graphics.TOP | Graphics.LEFT ) ;

			// ドア
			drawImage( g, img, 0+BsDoorNo, 0, (y_scale-96)/2, Graphics.TOP | Graphics.LEFT ) ;

			// カーソル点滅
			if ( MRNo1 >= 10 ) {
				// The cursor cycles through slots 3..5, one per frame, at x = 26, 56 or 86 for
				// doors 0, 1 and 2.
				Cnt0 ++ ;
				if ( Cnt0 > 2 ) Cnt0 = 0 ;
				drawImage( g, img, 3+Cnt0, 30+touroku*30-4, 65, Graphics.TOP | Graphics.LEFT ) ;
			}

			// キー所持
			if ( KeyFlag !=  0 )
				drawImage( g, img, 65, 82, 0, Graphics.TOP | Graphics.LEFT ) ;
			break;
		// ゲーム画面
		case 2 :
			// 背景
			if ( ( AreaNo == 0 || AreaNo == 2 ) ) {
				// While the player walks, the two backgrounds alternate every other clock tick;
				// standing still shows the first.
				if ( pw.walk_flag ==  0 ) {
					Cnt2 = 0 ;
				} else if ( ( frame_ctr & 1 ) == 0 ) {
					Cnt2 = ++Cnt2 & 1 ;
				}
				drawImage( g, bg, Cnt2, 0, 0, Graphics.TOP | Graphics.LEFT ) ;
			} else {
				drawImage( g, bg, 0, 0, 0, Graphics.TOP | Graphics.LEFT ) ;
			}

			// Set by area clear steps 7 and 8 to show the clear picture.
			if( ( AreaClrFlag & 0xf0 ) == 0x20 ) {
				drawImage( g, img, 22+Cnt3, 52, 40, Graphics.TOP | Graphics.LEFT ) ;
			}

			// 敵・アイテム描画
			for ( int k = 0 ; k < TransCnt ; k ++ ) {
				// The low nibble is an enemy slot, or 0x0f for the item. Sprites are centered on
				// their position using the current image size.
				int idx = TransBuff[k] & 0x0f ;
				if ( idx != 0x0f ) {
					int hide ;
					// 点滅
					if ( ew[idx].be_flag ==  3
					     && ( frame_ctr & 1 ) ==  0 )
						hide = 1 ;
					else
						hide = 0 ;
					// Enemy images are slot 30 + char_top + char_pno. A slot with be_flag 3 (the
					// beaten boss) is hidden on even clock ticks so it flashes.
					if ( hide ==  0  )
						drawImage( g, img, 30+(ew[idx].char_top+ew[idx].char_pno),
							   ew[idx].pos_x-img[30+(ew[idx].char_top+ew[idx].char_pno)].getWidth()/2,
							   ew[idx].pos_y-img[30+(ew[idx].char_top+ew[idx].char_pno)].getHeight()/2,
							   Graphics.TOP | Graphics.LEFT ) ;
				} else {
					// アイテム描画
					int hide ;
					// 点滅
					if ( itw.be_flag ==  3
					     && ( frame_ctr & 2 ) ==  0 )
						hide = 1 ;
					else
						hide = 0 ;
					if ( hide ==  0 )
						drawImage( g, img, 5+itw.img_no,
							   itw.pos_x-img[5+itw.img_no].getWidth()/2,
							   itw.pos_y-img[5+itw.img_no].getHeight()/2,
							   Graphics.TOP | Graphics.LEFT ) ;
				}
			}

			TransCnt = 0 ;
			// エフェクト描画
			for ( int k = 0 ; k < 40 ; k ++ ) {
				if ( efw[k].be_flag != 0 ) {
					// Fragments (id 1) are drawn as filled circles of diameter cnt0 in their own
					// color. All other effects are images centered on their position.
					if( efw[k].id != 1 ) {
						drawImage( g, img, efw[k].char_top + efw[k].char_pno,
							   efw[k].pos_x - img[efw[k].char_top+efw[k].char_pno].getWidth()/2,
							   efw[k].pos_y - img[efw[k].char_top+efw[k].char_pno].getHeight()/2,
							   Graphics.TOP | Graphics.LEFT ) ;
					} else {
						g.setColor( efw[k].col ) ;
						fillArc( g, efw[k].pos_x-efw[k].cnt0 / 2,
							 efw[k].pos_y-efw[k].cnt0 / 2,
							 efw[k].cnt0, efw[k].cnt0, 0, 360 ) ;
					}
				}
			}

			// 主人公描画
			if ( pw.be_flag != 0 ) {
				// 照準
				if ( AreaClrFlag < 2 && pw.sight_flag != 0 ) {
					// sight_cnt rises to 7 and falls back to 0, so the sight circle pulses between
					// 4 and 11 pixels across.
					if ( pw.sight_updown == 0 ) {
						if ( ++pw.sight_cnt > 6 ) {
							pw.sight_updown = 1 ;
						}
					} else {
						if ( --pw.sight_cnt < 1 ) {
							pw.sight_updown = 0 ;
						}
					}
					// 照準のぶれ
					int shakeX = ( ( rand.nextInt()>>1 ) % 3 ) ;
					// Signed shifts give jitter of -2..2 on each axis, so the sight shakes.
					int shakeY = ( ( rand.nextInt()>>1 ) % 3 ) ;
					g.setColor( 0xff0000 ) ;
					fillArc( g, pw.pos_x2-2-pw.sight_cnt / 2 + shakeX,
						 pw.pos_y2-2-pw.sight_cnt / 2 + shakeY,
						 4+pw.sight_cnt, 4+pw.sight_cnt, 0, 360 ) ;
				}

				drawImage( g, img, pw.img_no,
					   pw.pos_x-img[pw.img_no].getWidth()/2,
					   pw.pos_y-img[pw.img_no].getHeight()/2,
					   Graphics.TOP | Graphics.LEFT ) ;

				g.setColor( 0x000000 ) ;
				// The top bar: icon slot 64, the current weapon's ammo at x 12, and the total shot
				// count centered, drawn once in brackets in yellow and once plain in white.
				drawImage( g, img, 64, 0, 1, Graphics.TOP | Graphics.LEFT ) ;
				g.setColor( 0xFFFF00 ) ;
				str = "[ " + Integer.toString(TamaKazu,10) + " ]";
				drawString( g, str, (x_scale - this.stringWidth( super.font, str ))/2, 1, Graphics.TOP | Graphics.LEFT ) ;

				g.setColor( 0xffffff ) ;
				// 残弾数
				drawString( g, pw.tama_kazu[pw.item_no] + "" , 12, 1, Graphics.TOP | Graphics.LEFT ) ;
				str = Integer.toString(TamaKazu,10);
				drawString( g, str , (x_scale - this.stringWidth( super.font,str ))/2, 1, Graphics.TOP | Graphics.LEFT ) ;
				// The pistol (weapon 0) with no ammo blinks a reload hint, four ticks on and four
				// off.
				if ( pw.item_no == 0 && pw.tama_kazu[pw.item_no] == 0 && ( ( frame_ctr & 4 ) == 0 ) ) {
					g.setColor( 0xff0000 ) ;
					drawImage( g, img, 21, 119, 12, Graphics.TOP | Graphics.RIGHT ) ;
				}
				g.setColor( 0xffffff );

				// バイタル表示
				if ( pw.vital >= 10 ) {
					// Icon slot 66 is used at 10 vital or more and slot 67 below that.
					drawImage( g, img, 66, 108, 1, Graphics.TOP | Graphics.RIGHT ) ;
					drawString( g, "" + pw.vital, 119, 1, Graphics.TOP | Graphics.RIGHT ) ;
				} else {
					drawImage( g, img, 67, 108, 1, Graphics.TOP | Graphics.RIGHT ) ;
					drawString( g, "" + pw.vital, 119, 1, Graphics.TOP | Graphics.RIGHT ) ;
				}
				// キー所持
				if ( KeyFlag !=  0 )
					drawImage( g, img, 65, 82, 1, Graphics.TOP | Graphics.LEFT ) ;
			}

			// ボスのバイタルゲージ
			if ( BossFlag ==  2 ) {
				for ( int k = 0 ; k < 3 ; k ++ ) {
					if ( ew[k].be_flag !=  0 ) {
						if ( ew[k].id !=  3 ) continue ;
						// Three bars: a white frame, a red full-length bar and a yellow bar for
						// what remains. Vital 300 of 400 draws 60 of 80 pixels.
						int vitalW = ( ew[k].vital / 5 ) ;
						g.setColor( 0xffffff ) ;
						fillRect( g, 1, 90,
							  BossVital / 5 + 2, 4 ) ;
						g.setColor( 0xff0000 ) ;
						fillRect( g, 2, 91,
							  BossVital / 5, 2 ) ;
						g.setColor( 0xffff00 ) ;
						fillRect( g, 2, 91, vitalW, 2 ) ;
						break ;
					}
				}
			}

			// エリアクリアー表示
			if ( ( AreaClrFlag & 0xf0 ) == 0x10 ) {
				g.setColor( 0x00ffff ) ;
				str =  bundle.get("game.clear");
				drawString( g, str, (x_scale - this.stringWidth( super.font, str ))/2, 40, Graphics.TOP | Graphics.LEFT ) ;
			}

			// アイテム欄
			g.setColor( 0x000060 ) ;
			// The item bar fills the screen from y 96 down. Each of the four boxes is 30 pixels
			// wide and shows weapon icon 5 + id.
			fillRect( g, 0, 96, x_scale, v_size-96 ) ;

			for ( int k = 0 ; k < 4 ; k ++ ) {
				if ( pw.item[k] >=  0 ){
					drawImage( g, img, 5+pw.item[k], k*30+2, 98, Graphics.TOP | Graphics.LEFT ) ;
				}
			}

			// アイテムカーソル
			g.setColor( 0xffff00 ) ;
			// The double outline around box pw.cursol marks the weapon that '0' would switch to.
			drawRect( g, pw.cursol*30+0, 96, 30-1, 24-1 ) ;
			drawRect( g, pw.cursol*30+1, 96+1, 30-3, 24-3 ) ;
			break;
		// 言語選択
		case 91 :
			drawImage( g, bg, 0, 0, (y_scale-96)/2, Graphics.TOP | Graphics.LEFT ) ;

			str = "<< " + bundle.get("locale", locale ) + " >>";
			drawString( g, str, (x_scale - this.stringWidth( super.font, str ))/2, menuY, Graphics.BASELINE | Graphics.LEFT ) ;

			drawImage( g, img, 1, (x_scale - img[1].getWidth())/2, y_scale-softY, Graphics.BASELINE | Graphics.LEFT ) ;
			break;
		// 読み込み進行表示
		case 92 :
			drawImage( g, bg, 0, 0, (y_scale-96)/2, Graphics.TOP | Graphics.LEFT ) ;

			g.setColor(255, 255, 255 ) ;
			g.drawRect(15, 98 , 90, 5 ) ;
			g.fillRect(15, 98, progress , 5 ) ;

			drawImage( g, img, 1, (x_scale - img[1].getWidth())/2, y_scale-softY, Graphics.BASELINE | Graphics.LEFT ) ;
			break;
		// ヘルプ
		case 93:
		{
			//背景
			drawImage( g, bg, 0, 0, (y_scale-96)/2, Graphics.TOP | Graphics.LEFT ) ;

			drawImage( g, img, 1, (x_scale - img[1].getWidth())/2, y_scale-softY, Graphics.BASELINE | Graphics.LEFT ) ;

			int scale=1;
			int HWIN_W=x_scale/scale;
			int HWIN_H=y_scale/scale;
			int HWIN_X=10;
			int HWIN_Y=10;
			int MWIN_PAD=10;
			// LINES = (120 - SOFTKEY_HEIGHT - 20 - 20) / (font height + 2). With a 10-pixel font
			// that is (80 - SOFTKEY_HEIGHT) / 12 lines, and the window height follows from it.
			LINES=(HWIN_H-F.SOFTKEY_HEIGHT-HWIN_Y*2-MWIN_PAD*2)/(super.font.getHeight()+2);
			int h=HWIN_W-HWIN_X*2;
			int v=MWIN_PAD*2+(super.font.getHeight()+2)*LINES;
			g.setColor(getColorOfRGB(0,0,0));
			g.fillRect(HWIN_X-2,HWIN_Y-2,h+4,v+4);
			g.setColor(getColorOfRGB(255,255,255));
			g.fillRect(HWIN_X-1,HWIN_Y-1,h+2,v+2);
			g.setColor(getColorOfRGB(255,215,0));
			g.fillRect(HWIN_X,HWIN_Y,h,v);
			g.setColor(getColorOfRGB(0,0,0));
			// Lines are centered and drawn from hIndex on; the up arrow shows once scrolled, and
			// the down arrow while more lines remain.
			for(int i=0;i<LINES;i++)
				if(hIndex+i<hStr.length-1)
					g.drawString(hStr[hIndex+i],HWIN_W/2,HWIN_Y+MWIN_PAD+i*(super.font.getHeight()+2)+1,Graphics.TOP|Graphics.HCENTER);
			// 上スクロール矢印
			if(hIndex!=0&&hStr.length-1>LINES)
			{
				g.drawLine(HWIN_W*scale/2-2,(HWIN_Y+MWIN_PAD/2)*scale-2,HWIN_W*scale/2+3,(HWIN_Y+MWIN_PAD/2)*scale-2);
				g.drawLine(HWIN_W*scale/2-1,(HWIN_Y+MWIN_PAD/2)*scale-3,HWIN_W*scale/2+2,(HWIN_Y+MWIN_PAD/2)*scale-3);
				g.drawLine(HWIN_W*scale/2,(HWIN_Y+MWIN_PAD/2)*scale-4,HWIN_W*scale/2+1,(HWIN_Y+MWIN_PAD/2)*scale-4);
			}
			// 下スクロール矢印
			if(hIndex<hStr.length-1-LINES)
			{
				g.drawLine(HWIN_W*scale/2-2,(HWIN_Y+v-MWIN_PAD/2)*scale+2,HWIN_W*scale/2+3,(HWIN_Y+v-MWIN_PAD/2)*scale+2);
				g.drawLine(HWIN_W*scale/2-1,(HWIN_Y+v-MWIN_PAD/2)*scale+3,HWIN_W*scale/2+2,(HWIN_Y+v-MWIN_PAD/2)*scale+3);
				g.drawLine(HWIN_W*scale/2,(HWIN_Y+v-MWIN_PAD/2)*scale+4,HWIN_W*scale/2+1,(HWIN_Y+v-MWIN_PAD/2)*scale+4);
			}
			break;
		}
		default:
			g.setColor( 0xffffff ) ;
			if((frame_ctr&1) == 0 )
				g.setColor( 0xff0000 ) ;
			// The congratulation text is drawn twice, one pixel apart, and turns red on every
			// other frame.
			str = bundle.get ( "game.congrat" );
			drawString( g, str , (x_scale - this.stringWidth( super.font,str ))/2, str_y, Graphics.TOP | Graphics.LEFT ) ;
			drawString( g, str , (x_scale - this.stringWidth( super.font,str ))/2, str_y + 1, Graphics.TOP | Graphics.LEFT ) ;
			break;
		}
	}

	// プレイヤ移動サブ
	void playerMove()
	{
		int k ;

		// r_no0 steps are 0 setup, 1 rise from below, 2 walk in and 3 control. The player stands
		// on a 3 by 3 grid where point % 3 is the column and point / 3 the row. POINT_TBL1 gives
		// the body position and POINT_TBL2 the sight.
		switch ( pw.r_no0 ) {
		// プレイヤ初期設定
		case 0:
			pw.be_flag = 1 ;
			pw.r_no1 = 0 ;
			pw.sight_flag = 0 ;
			pw.sight_cnt = 0 ;
			pw.sight_updown = 0 ;
			// Point 4 is the center cell: body at (60, 83), sight at (60, 48).
			pw.point = 4 ;
			pw.pos_x = POINT_TBL1[pw.point*2+0] ;
			pw.pos_y = POINT_TBL1[pw.point*2+1] ;
			// 照準座標
			pw.pos_x2 = POINT_TBL2[pw.point*2+0] ;
			pw.pos_y2 = POINT_TBL2[pw.point*2+1] ;

			// Areas 1 and 3 start at once with the sight on (except for weapon 3) and drop an item
			// box from ITEM_AP_TBL's eight entries for this difficulty onto a random line.
			if ( AreaNo !=  0  && AreaNo !=  2 ) {
				pw.r_no0 = 3 ;
				if ( pw.item_no !=  3 ) {
					pw.sight_flag = 1 ;
				} else {
					pw.sight_flag = 0 ;
				}
				GameFlag = 1 ;
				itemSet( 1, ITEM_AP_TBL[Nando*8 + ( ( rand.nextInt()>>>1 ) % 8 )], ( ( rand.nextInt()>>>1 ) % 3 ), 2 ) ;
			} else {
				// The first visit of a walking area starts below the field; a repeat visit starts
				// walking in place.
				if ( AreaCnt ==  0 ) {
					// 画面下から登場
					pw.r_no0 ++ ;
					pw.pos_y = y_scale + img[pw.img_no].getHeight()/2 ;
				} else {
					// 歩行
					pw.r_no0 = 2 ;
					pw.walk_flag = 1 ;
					pw.cnt0 = 0 ;
					pw.timer0 = 12 ;
					pw.timer1 = 3 ;
				}
			}
			break ;

		// 画面下から登場
		case 1:
			// Rises 10 pixels per frame until it reaches its row.
			pw.pos_y -= 10 ;
			if ( pw.pos_y <= POINT_TBL1[pw.point*2+1] ) {
				pw.pos_y = POINT_TBL1[pw.point*2+1] ;
				pw.r_no0 ++ ;
				pw.walk_flag = 1 ;
				pw.cnt0 = 0 ;
				pw.timer0 = 12 ;
				pw.timer1 = 3 ;
			}
			break ;

		// 歩行
		case 2:
		{
			// timer1 counts 3, 2, 1, so a step happens every 2 frames during the 11 frames before
			// timer0 ends. Each step bobs the body by MOVE_TBL, and after the first two entries
			// the index cycles through 2..5.
			int[] MOVE_TBL = {
				-3, 5,
				-4, 4,
				-5, 5,
			} ;
			pw.timer0-- ;
			if ( pw.timer0 !=  0 ) {
				pw.timer1-- ;
				// The footstep sound plays on every bob.
				if ( pw.timer1 == 1 ) {
					pw.pos_y += MOVE_TBL[pw.cnt0] ;
					pw.timer1 = 3 ;
					pw.cnt0 ++ ;
					if ( pw.cnt0 > 5 )
						pw.cnt0 = 2 ;
					playSound( 15 , 64 ) ;
				}
			} else {
				// When the walk ends the player settles on the row, play is enabled and the first
				// visit drops an item box.
				pw.r_no0 ++ ;
				pw.r_no1 = 0 ;
				pw.walk_flag = 0 ;
				pw.pos_y = POINT_TBL1[pw.point*2+1] ;
				if ( pw.item_no !=  3 ) {
					pw.sight_flag = 1 ;
				} else {
					pw.sight_flag = 0 ;
				}
				GameFlag = 1 ;
				if ( AreaCnt ==  0 )
					itemSet( 1, ITEM_AP_TBL[Nando*8+( ( rand.nextInt()>>>1 ) % 8 )], ( ( rand.nextInt()>>>1 ) % 3 ), 2 ) ;
			}
			break ;
		}

		default:
			if ( pw.be_flag ==  0 )
				break ;

			// ダメージ中
			if ( pw.damage_flag !=  0 ) {
				// Damage steps: 0 shows hurt image 4 pinned to the lower left corner, or skips to
				// falling when vital is 0. 1 recovers after 3 frames. Other values fall off the
				// field.
				switch ( pw.damage_no ) {
				case 0 :
					try
					{
						pw.damage_timer = 3 ;
						pw.img_keep = pw.img_no ;
						pw.img_no = 4 ;
						pw.sight_flag = 0 ;
						pw.damage_no ++ ;

						// バイタル０なら倒れる
						if ( pw.vital ==  0 ) pw.damage_no ++ ;

						// The image is placed so its bottom touches y 96, the top of the item bar.
						pw.pos_x = 0 + img[pw.img_no].getWidth()/2 ;
						pw.pos_y = 96 - img[pw.img_no].getHeight() + img[pw.img_no].getHeight()/2 ;

						playSound( 10 , 64 ) ;
					}
					catch ( Exception e )
					{
						pw.pos_x = 0 ;
						pw.pos_y = 0 ;
					}
					break ;

				// After 3 frames the saved image comes back. The player returns to the current
				// cell, or to the bottom edge ready to rise again if a weapon swap was under way.
				case 1 :
					pw.damage_timer-- ;
					if ( pw.damage_timer ==  0 ) {
						pw.damage_flag = 0 ;
						pw.img_no = pw.img_keep ;
						if ( pw.item_no !=  3 ) {
							pw.sight_flag = 1 ;
						} else {
							pw.sight_flag = 0 ;
						}
						if ( pw.r_no1 ==  1 ) {
							pw.r_no2 = 2 ;
							pw.timer0 = 4 ;
							pw.pos_x = POINT_TBL1[pw.point*2+0] ;
							pw.pos_y = 124 ;
						} else {
							pw.r_no1 = 0 ;
							pw.pos_x = POINT_TBL1[pw.point*2+0] ;
							pw.pos_y = POINT_TBL1[pw.point*2+1] ;
						}
					}
					break ;

				default :
					// 倒れて画面外へ
					pw.pos_y += 12+( ( rand.nextInt()>>1 ) % 3 ) * 2 ;
					// Falls 8..16 pixels per frame. Past y 121 the player is removed and GameFlag
					// 3 starts game over.
					if ( pw.pos_y > 121 ) {
						GameFlag = 3 ;
						MRNo2 = 0 ;
						pw.be_flag = 0 ;
					}
					break ;

				}
				break ;
			}

			switch ( pw.r_no1 ) {
			case 0 :
				// Control freezes once the area clear has reached the door stage.
				if ( AreaClrFlag >= 2 ) {
					break ;
				}

				// 左右
				if ( ( swt & 0x2010 ) != 0 ) {
					// One horizontal and one vertical step per frame, kept inside the grid. Left
					// is 0x2000 or '4', right 0x4000 or '6', up 0x1000 or '2' (0x4) and down
					// 0x8000 or '8' (0x100).
					if ( pw.point%3 !=  0 )
						pw.point -- ;
				} else if ( ( swt & 0x4040 ) != 0 ) {
					if ( pw.point%3 !=  2 )
						pw.point ++ ;
				}
				// 上下
				if ( ( swt & 0x1004 ) != 0 ) {
					if ( pw.point/3 !=  0 )
						pw.point = pw.point-3 ;
				} else if ( ( swt & 0x8100 ) != 0 ) {
					if ( pw.point/3 !=  2 )
						pw.point = pw.point+3 ;
				}
				pw.pos_x = POINT_TBL1[pw.point*2+0] ;
				pw.pos_y = POINT_TBL1[pw.point*2+1] ;
				pw.pos_x2 = POINT_TBL2[pw.point*2+0] ;
				pw.pos_y2 = POINT_TBL2[pw.point*2+1] ;

				// アイテム切り替え・アイテムカーソル移動
				if ( ( swt & 1 ) != 0 ) {
					// '0' starts a swap only when the cursor is on a different weapon. '*' and '#'
					// move the cursor, wrapping over item_suu entries.
					if ( pw.item_no !=  pw.item[pw.cursol] ) {
						pw.r_no1 = 1 ;
						pw.r_no2 = 0 ;
						playSound( 5 , 64 ) ;
					}
				} else if ( ( swt & 0x400 )  !=  0 ) {
					pw.cursol-- ;
					if ( pw.cursol < 0 ) pw.cursol = pw.item_suu-1 ;
					//移動SE
					playSound( 16, 64 ) ;
				} else if ( ( swt & 0x800 ) !=  0 ) {
					pw.cursol++ ;
					if ( pw.cursol > pw.item_suu-1 ) pw.cursol = 0 ;
					//移動SE
					playSound( 16, 64 ) ;
				}

				// リロード
				if ( pw.item_no ==  0  && ( swt & 0xa ) != 0 ) {
					// '1' or '3' (mask 0xa) refills only the pistol, back to 12 rounds at any
					// time.
					pw.tama_kazu[pw.item_no] = GUN_DATA_TBL[pw.item_no] ;
				}

				// 弾切れ
				if ( pw.tama_kazu[pw.item_no] ==  0 ) {
					// Any other weapon that runs dry is marked with be_flag 2, so the swap that
					// follows removes it from the list.
					if ( pw.item_no != 0 ) {
						pw.be_flag = 2 ;
						pw.r_no1 = 1 ;
						pw.r_no2 = 0 ;
					}
				} else {
					if ( pw.tama_timer !=  0 ) {
						pw.tama_timer-- ;
					} else {
						// 発射
						if ( ( pw.item_no == 2 ) ? ( ( swt & 0x10020 ) != 0 || ( sw0 & 0x10020 ) != 0 ) : ( ( swt & 0x10020 ) != 0 ) ) {
							// The sound is panned by column: 0, 64 or 127.
							int pan = ( pw.point%3 )*64 ;
							if(pan==128){
								pan--;
							}
							playSound( pw.item_no+6 , pan ) ;
							// Per-weapon delay from GUN_DATA_TBL entries 8..11: weapon 1 waits 3
							// frames between shots and weapon 2 fires every frame.
							pw.tama_timer = pw.tama_wait_time[pw.item_no] ;
							if ( TamaKazu < 9999 )
								TamaKazu++ ;
							pw.tama_kazu[pw.item_no]-- ;

							// 着弾方向（武器3は周囲にも）
							int dirCount = 0 ;
							// Weapon 3 also hits the cells next to it in the same row and column.
							// From the center (point 4) that makes {0, -1, 1, -3, 3}, five cells;
							// from corner 0 it makes {0, 1, 3}.
							PointDir[dirCount++] = 0 ;
							if ( pw.item_no == 3 ) {
								if ( pw.point%3 == 0 )
									PointDir[dirCount++] = 1 ;
								else if ( pw.point%3 == 1 )
									{ PointDir[dirCount++] = -1 ; PointDir[dirCount++] = 1 ; }
								else
									PointDir[dirCount++] = -1 ;
								if ( pw.point/3 == 0 )
									PointDir[dirCount++] = 3 ;
								else if ( pw.point/3 == 1 )
									{ PointDir[dirCount++] = -3 ; PointDir[dirCount++] = 3 ; }
								else
									PointDir[dirCount++] = -3 ;
							}
							// 当たり判定
							int hitHalfW = 0 ;
							int hitHalfH = 0 ;

							for ( k = 0 ; k < dirCount ; k ++ ) {
								int dir = PointDir[k] ;
								// The cell's target box is 28 by 18 around (20 + column * 40, 16 +
								// row * 32), so the centers are at x 20, 60, 100 and y 16, 48, 80.
								int pw2x = 20+( ( pw.point+dir )%3 )*40 ;
								int pw2y = 16+( ( pw.point+dir )/3 )*32 ;
								int hitEnemy = 0 ;
								int hitItem = 0 ;
								int hitWork = 0 ;

								int n ;
								for ( n = 0 ; n < 3 ; n ++ ) {
									// Only targetable enemies (be_flag 1) can be hit. One still
									// recovering from a hit is skipped except by weapon 2, so
									// rapid fire keeps scoring.
									if ( ew[n].be_flag !=  1 ) continue ;
									if ( ew[n].damage_flag !=  0
									     && pw.item_no !=  2 ) continue;
									// The enemy's hit box is 70 percent of its image width and 80
									// percent of its height; the first overlapping slot wins.
									hitHalfW = img[30+(ew[n].char_top+ew[n].char_pno)].getWidth()*70/100/2 ;
									hitHalfH = img[30+(ew[n].char_top+ew[n].char_pno)].getHeight()*80/100/2 ;

									// エネミーとの当たり
									if( ((pw2x-14) < (ew[n].pos_x+(hitHalfW)))
									    && ((ew[n].pos_x-(hitHalfW)) < (pw2x+14))
									    && ((pw2y-9) < (ew[n].pos_y+(hitHalfH)))
									    && ((ew[n].pos_y-(hitHalfH)) < (pw2y+9)) ) {
										hitWork = n ;
										hitEnemy = 1 ;
										break ;
									}
								}

								// アイテムとの当たり
								if ( ( itw.be_flag&1 ) !=  0  && itw.damage_flag == 0 ) {
									// The item box uses a fixed 22 by 20 box, and only while its
									// be_flag is odd (1 or 3).
									hitHalfW = 11 ;
									hitHalfH = 10 ;
									if( ((pw2x-14) < (itw.pos_x+(hitHalfW)))
									    && ((itw.pos_x-(hitHalfW)) < (pw2x+14))
									    && ((pw2y-9) < (itw.pos_y+(hitHalfH)))
									    && ((itw.pos_y-(hitHalfH)) < (pw2y+9)) ) {
										hitItem = 1 ;
									}
								}

								// アイテムと敵が重なっている場合は手前の方
								if ( hitEnemy != 0 && hitItem != 0 ) {
									// When both are hit, only the nearer one (larger depth) takes
									// the shot, and a tie goes to the enemy.
									if( ew[hitWork].point >= itw.point )
										hitItem = 0 ;
									else
										hitEnemy = 0 ;
								}

								// The spark is placed at random inside the overlap of the sight
								// box and the item box, and its type grows with depth. damage_flag
								// makes itemMove burst the box on its next call.
								if ( hitItem !=  0 ) {
									// エフェクトセット（img）
									if ( ( n = getEffect() ) >=  0 ) {
										efw[n].be_flag = 1 ;
										efw[n].id = 0 ;

										if ( pw.item_no != 3 ) efw[n].type0 = 0 ;
										else		 efw[n].type0 = 3 ;

										if ( itw.point > 1 ) efw[n].type0 ++ ;
										if ( itw.point > 2 ) efw[n].type0 ++ ;

										int ox1,ox2,oy1,oy2 ;
										ox1 = ( ( pw.pos_x2-14 ) > ( itw.pos_x-( hitHalfW ) ) )?( pw.pos_x2-14 ):( itw.pos_x-( hitHalfW ) ) ;
										ox2 = ( ( pw.pos_x2+14 ) < ( itw.pos_x+( hitHalfW ) ) )?( pw.pos_x2+14 ):( itw.pos_x+( hitHalfW ) ) ;
										oy1 = ( ( pw.pos_y2-9 ) > ( itw.pos_y-( hitHalfH ) ) )?( pw.pos_y2-9 ):( itw.pos_y-( hitHalfH ) ) ;
										oy2 = ( ( pw.pos_y2+9 ) < ( itw.pos_y+( hitHalfH ) ) )?( pw.pos_y2+9 ):( itw.pos_y+( hitHalfH ) ) ;
										int mins ;
										// An overlap of zero width would make the modulo divide by
										// zero, so a width of 1 is used instead.
										mins = ( Math.abs( ox2-ox1 ) != 0 )?Math.abs( ox2-ox1 ):1 ;
										efw[n].pos_x = ox1+( ( rand.nextInt()>>>1 )%mins ) ;
										mins = ( Math.abs( oy2-oy1 ) != 0 )?Math.abs( oy2-oy1 ):1 ;
										efw[n].pos_y = oy1+( ( rand.nextInt()>>>1 )%mins ) ;
										itw.damage_flag = 1 ;
									}
								} else if ( hitEnemy ==  0 ) {
									// 外れ
									if ( dir ==  0 ) {
										// A miss only leaves a mark for the main cell, jittered
										// around the sight; splash cells that miss leave nothing.
										if ( ( n = getEffect() ) >=  0 ) {
											efw[n].be_flag = 1 ;
											efw[n].id = 0 ;
											if ( pw.item_no != 3 ) {
												efw[n].type0 = 6 ;
												efw[n].pos_x = pw.pos_x2+( ( rand.nextInt()>>1 ) % 10 ) ;
												efw[n].pos_y = pw.pos_y2+( ( rand.nextInt()>>1 ) % 9 ) ;
											} else {
												efw[n].type0 = 7 ;
												efw[n].pos_x = pw.pos_x2+( ( rand.nextInt()>>1 ) % 12 ) ;
												efw[n].pos_y = pw.pos_y2+( ( rand.nextInt()>>1 ) % 10 ) ;
											}
										}
									}
								} else {
									// エネミーに命中
									if ( ( n = getEffect() ) >=  0 ) {
										efw[n].be_flag = 1 ;
										efw[n].id = 0 ;

										int ox1,ox2,oy1,oy2 ;
										if ( pw.item_no != 3 ) {
											efw[n].type0 = 0 ;
											ox1 = ( ( pw.pos_x2-14 ) > ( ew[hitWork].pos_x-( hitHalfW ) ) )?( pw.pos_x2-14 ):( ew[hitWork].pos_x-( hitHalfW ) ) ;
											ox2 = ( ( pw.pos_x2+14 ) < ( ew[hitWork].pos_x+( hitHalfW ) ) )?( pw.pos_x2+14 ):( ew[hitWork].pos_x+( hitHalfW ) ) ;
											oy1 = ( ( pw.pos_y2-9 ) > ( ew[hitWork].pos_y-( hitHalfH ) ) )?( pw.pos_y2-9 ):( ew[hitWork].pos_y-( hitHalfH ) ) ;
											oy2 = ( ( pw.pos_y2+9 ) < ( ew[hitWork].pos_y+( hitHalfH ) ) )?( pw.pos_y2+9 ):( ew[hitWork].pos_y+( hitHalfH ) ) ;
										} else {
											efw[n].type0 = 3 ;
											ox1 = ( ( 20+( ( pw.point+dir )%3 )*40-14 ) > ( ew[hitWork].pos_x-( hitHalfW ) ) )?( 20+( ( pw.point+dir )%3 )*40-14 ):( ew[hitWork].pos_x-( hitHalfW ) ) ;
											ox2 = ( ( 20+( ( pw.point+dir )%3 )*40+14 ) < ( ew[hitWork].pos_x+( hitHalfW ) ) )?( 20+( ( pw.point+dir )%3 )*40+14 ):( ew[hitWork].pos_x+( hitHalfW ) ) ;
											oy1 = ( ( 16+( ( pw.point+dir )/3 )*32-9 ) > ( ew[hitWork].pos_y-( hitHalfH ) ) )?( 16+( ( pw.point+dir )/3 )*32-9 ):( ew[hitWork].pos_y-( hitHalfH ) ) ;
											oy2 = ( ( 16+( ( pw.point+dir )/3 )*32+9 ) < ( ew[hitWork].pos_y+( hitHalfH ) ) )?( 16+( ( pw.point+dir )/3 )*32+9 ):( ew[hitWork].pos_y+( hitHalfH ) ) ;
										}

										int mins ;
										mins = ( Math.abs( ox2-ox1 ) != 0 )?Math.abs( ox2-ox1 ):1 ;
										efw[n].pos_x = ox1+( ( rand.nextInt()>>>1 )%mins ) ;
										mins = ( Math.abs( oy2-oy1 ) != 0 )?Math.abs( oy2-oy1 ):1 ;
										efw[n].pos_y = oy1+( ( rand.nextInt()>>>1 )%mins ) ;

										if ( ew[hitWork].point > 1 ) efw[n].type0 ++ ;
										if ( ew[hitWork].point > 2 ) efw[n].type0 ++ ;
										int damage, type ;

										// 奥行きによりダメージ率を決める
										type = ( efw[n].type0<3 )?( efw[n].type0 ):( efw[n].type0-3 ) ;
										// The depth band (0..2) comes from the spark type, and
										// damage = rate for band and weapon times attack / 100.
										// For example, the pistol's attack of 10 against band 0
										// with rate 84 gives 8.
										damage = GUN_DATA_TBL[16+type*4+pw.item_no] * pw.attack / 100 ;

										// At depth 3 or more, an enemy hit from the top row takes
										// 1.5 times the damage. The boss takes it from the top
										// row, or from the bottom row when it came in from above.
										if ( ew[hitWork].id < 2 ) {
											if ( ew[hitWork].point > 2 ) {
												if ( pw.point+dir < 3 ) damage = damage * 15 / 10 ;
											}
										} else if ( ew[hitWork].id == 3 ) {
											// ボス
											if ( ew[hitWork].point > 2 ) {
												if ( ew[hitWork].type0 != 2 ) {
													if ( pw.point+dir < 3 ) damage = damage * 15 / 10 ;
												} else {
													if ( pw.point+dir > 5 ) damage = damage * 15 / 10 ;
												}
											}
										}
										// Splash cells take half damage plus one: weapon 3 hitting
										// with 40 gives 21 on a neighbour.
										if ( dir != 0 ) damage = damage * 5 / 10 + 1 ;

										ew[hitWork].vital -= damage ;
										if ( ew[hitWork].vital < 0 ) {
											ew[hitWork].vital = 0 ;
										}
										ew[hitWork].damage_flag = 1 ;
										ew[hitWork].damage_no = 0 ;
									}
								}
							}
						}
					}
				}
				break ;

			default :
				// アイテム切り替え動作
				switch ( pw.r_no2 ) {
				// Swap steps: 0 drops the sight and moves to the middle row. 0 and 1 both then
				// fall 24 pixels per frame below the field. 2 waits 2 frames and swaps. The last
				// step rises back to the row.
				case 0 :
					pw.sight_flag = 0 ;
					pw.point = 3+pw.point%3 ;
					pw.r_no2 ++ ;
					break ;

				// Only falls, using the movement code after this switch, until the player is below
				// the field.
				case 1 :
					break ;

				case 2 :
					// The weapon changes while the player is off-screen.
					if ( --pw.timer0 ==  0 ) {
						if ( pw.be_flag==2 ) {
							// 弾切れのアイテムを外して詰める
							for( k = 1 ; k < 4 ; k ++ ) {
								// Finds the empty weapon in slots 1..3 and shifts the later ones
								// left, filling the end with -1. Items {0,1,3,-1} losing weapon 1
								// become {0,3,-1,-1}, and the cursor goes back to the pistol in
								// slot 0.
								if ( pw.item[k] == pw.item_no )
									break ;
							}
							for ( ; k < 4 ; k ++ ) {
								if ( k < 3 )
									pw.item[k] = pw.item[k+1] ;
								else
									pw.item[k] = -1 ;
							}
							pw.item_suu -- ;
							pw.cursol = 0 ;
						}

						pw.be_flag = 2 ;

						// Loads the new weapon's maximum, delay, attack and image from
						// GUN_DATA_TBL. Only the pistol is refilled here, so other weapons keep
						// their remaining ammo.
						pw.item_no = pw.item[pw.cursol] ;
						if ( pw.item_no ==  0 ) pw.tama_kazu[pw.item_no] = GUN_DATA_TBL[pw.item_no] ;

						pw.tama_max[pw.item_no] = GUN_DATA_TBL[4+pw.item_no] ;
						pw.tama_wait_time[pw.item_no] = GUN_DATA_TBL[8+pw.item_no] ;
						pw.attack = GUN_DATA_TBL[12+pw.item_no] ;
						pw.img_no = 0+pw.item_no ;
						pw.img_keep = pw.img_no ;
						pw.tama_timer = 0 ;

						pw.r_no2 ++ ;
					}
					return ;

				// Rises 24 pixels per frame back to the row, then turns the sight on again (except
				// for weapon 3) and control resumes.
				default:
					pw.pos_y -= 24 ;
					if ( pw.pos_y <= POINT_TBL1[pw.point*2+1] ) {
						pw.pos_y = POINT_TBL1[pw.point*2+1] ;
						pw.pos_x2 = POINT_TBL2[pw.point*2+0] ;
						pw.pos_y2 = POINT_TBL2[pw.point*2+1] ;
						if ( pw.item_no !=  3 ) {
							pw.sight_flag = 1 ;
						} else {
							pw.sight_flag = 0 ;
						}
						pw.sight_cnt = 0 ;
						pw.sight_updown = 0 ;
						pw.be_flag = 1 ;
						pw.r_no1 = 0 ;
					}
					return ;
				}
				// 画面下へ
				pw.pos_y += 24 ;
				// Once past y 123 the player is parked at 124 and the 2-frame wait before the swap
				// starts.
				if ( pw.pos_y > 123 ) {
					pw.pos_y = 124 ;
					pw.timer0 = 2 ;
					pw.r_no2 ++ ;
				}
				break ;
			}
			break ;
		}
	}

	// 敵出現制御
	void enemyControl()
	{
		int l ;

		// Every EM_AP_TIME_TBL[Nando] frames (the first after 10) a spawn is tried with chance
		// EM_AP_TBL[Nando] / 16, on the first free line from a random start.
		if ( --EmApTime ==  0 ) {
			EmApTime = EM_AP_TIME_TBL[Nando] ;
			// ラインセット
			if ( ( ( rand.nextInt()>>>1 ) % 16 ) < EM_AP_TBL[Nando]
			     && ( l = emLineSet( ( rand.nextInt()>>>1 ) % 3 ) ) >= 0
			   ) {
				// If all three slots are busy no enemy appears and the line stays free.
				int num ;
				// 空きチェック
				if( ( num = getEnemy() ) >= 0 ) {
					// The table's high nibble is id and the low nibble type0, picked from the 16
					// entries for this difficulty.
					int type0 = EM_TYPE_TBL[Nando*16 + ( ( rand.nextInt()>>>1 ) % 16 )] ;
					ew[num].be_flag = 2 ;
					ew[num].id = type0>>>4 ;
					ew[num].type0 = type0&0x0f ;
					// Id 2 entries are spawned as id 1 with type0 1, rising from below.
					if ( ew[num].id == 2 ) {
						ew[num].id = 1 ;
						ew[num].type0 = 1 ;
					}
					ew[num].line = l ;
					EmLine[l] = 1 ;
				}
			}
		}
	}

	// 敵移動
	void enemyMove(Enemy ew)
	{
		// Ids 0 and 1 share one routine, id 2 has its own with vertical offsets, and any other id
		// runs the boss routine.
		switch( ew.id ) {
		case 0 :
		case 1 :
			if ( ew.r_no0 ==  0 ) {
				ew.r_no0 ++ ;

				// Stats are table value times difficulty factor / 10: id 0 on difficulty 3 gets
				// vital 30 * 12 / 10 = 36 and attack 10 * 13 / 10 = 13.
				ew.char_top = ew.id*7 ;

				// 各種ワークの設定
				ew.vital = EM_DATA_TBL[ew.id*5+3] * EM_NANDO_TBL[Nando*5+3] / 10 ;
				ew.attack = EM_DATA_TBL[ew.id*5+4] * EM_NANDO_TBL[Nando*5+4] / 10 ;
				ew.action_timer = EM_DATA_TBL[ew.id*5+0] * EM_NANDO_TBL[Nando*5+0] / 10 ;

				// Type 0 appears far away at depth 0. Any other type rises from below the field
				// straight to depth 3 with a sound.
				if ( ew.type0==0 ) {
					// 奥から登場
					ew.r_no1 = 1 ;
					ew.point = 0 ;
					ew.pos_y = EM_POINT_TBL[0][ew.line*10+ew.point*2+1] ;
					ew.timer0 = 3 ;
				} else {
					// 下から登場
					ew.r_no1 = 0 ;
					ew.point = 3 ;
					ew.pos_y = 141 ;
					int pan = ( ew.line%3 )*64 ;
					if(pan==128){
						pan--;
					}
					playSound( 18 , pan ) ;
				}
				ew.pos_x = EM_POINT_TBL[0][ew.line*10+ew.point*2+0] ;
				charSet( ew, ew.point ) ;
			} else {
				if ( ew.damage_flag == 0 ) {
					switch( ew.r_no1 ) {
					// Rises 30 pixels per frame, then becomes targetable (be_flag 1) and starts
					// its action timer.
					case 0:
						ew.pos_y -= 30 ;
						if ( ew.pos_y <= EM_POINT_TBL[0][ew.line*10+ew.point*2+1] ) {
							ew.pos_y = EM_POINT_TBL[0][ew.line*10+ew.point*2+1] ;
							ew.timer0 = ew.action_timer ;
							ew.be_flag = 1 ;
							ew.r_no1 ++ ;
						}
						break ;

					case 1:
					{
						int action ;

						charMove( ew ) ;
						// 行動間隔
						ew.timer0-- ;
						// Acts once per action_timer frames. At depth 3 it lunges to depth 4 and
						// hurts the player if not already hurt, and 5 frames later the default
						// step pulls it back.
						if ( ew.timer0 ==  0 ) {
							if ( ew.point==3 ) {
								// 攻撃
								ew.r_no1 ++ ;
								ew.point ++ ;
								charSet( ew, ew.point ) ;
								ew.pos_x = EM_POINT_TBL[0][ew.line*10+ew.point*2+0] ;
								ew.pos_y = EM_POINT_TBL[0][ew.line*10+ew.point*2+1] ;
								ew.timer0 = 5 ;
								// Setting r_no1 to -1 and damage_flag makes playerMove run its
								// hurt sequence on the next frame.
								if ( pw.be_flag ==  1
								     && pw.damage_flag ==  0 ) {
									pw.vital -= ew.attack ;
									if ( pw.vital < 0 )
										pw.vital = 0 ;
									pw.r_no1 = -1 ;
									pw.damage_flag = 1 ;
									pw.damage_no = 0 ;
								}
								int pan = ( ew.line%3 )*64 ;
								if(pan==128){
									pan--;
								}
								playSound( 18 , pan ) ;
							} else {
								// From depth 0 it always advances; otherwise it draws an action
								// from its row of EM_ACTION_TBL.
								if( ew.point==0 ) {
									ew.be_flag = 1 ;
									action = 0 ;
								} else {
									action = EM_ACTION_TBL[ew.id*16 + ( ( rand.nextInt()>>>1 ) % 16 )] ;
								}
								ew.timer0 = ew.action_timer ;
								// 行動変更
								boolean loop = true ;
								while ( loop ) {
									switch( action ) {
									// 前進
									case 0 :
										ew.point ++ ;
										if ( ew.point > 2 ) {
											ew.timer0 = EM_DATA_TBL[ew.id*5+1] * EM_NANDO_TBL[Nando*5+1] / 10 ;
											int pan = ( ew.line%3 )*64 ;
											if(pan==128){
												pan--;
											}
											playSound( 18 , pan ) ;
										}
										charSet( ew, ew.point ) ;
										loop = false ;
										break ;
									// 左へ
									case 1 :
										// A side step only goes to a free neighbouring line and
										// moves its reservation in EmLine along with it.
										if ( ew.line != 0 && EmLine[ew.line-1] ==  0 ) {
											EmLine[ew.line] = 0 ;
											EmLine[--ew.line] = 1 ;
											loop = false ;
											break ;
										}
										// A blocked left step draws again, advance (0) or right
										// (2). A blocked right step draws advance (0) or left (1).
										// The loop repeats until a move succeeds.
										action = ( ( rand.nextInt()>>>1 )%2 )*2 ;
										break ;
									// 右へ
									case 2 :
										if ( ew.line != 2 && EmLine[ew.line+1] ==  0 ) {
											EmLine[ew.line] = 0 ;
											EmLine[++ew.line] = 1 ;
											loop = false ;
											break ;
										}
										action = ( ( rand.nextInt()>>>1 )%2 ) ;
										break ;

									// Actions 3 and above mean standing still for one interval.
									default :
										loop = false ;
										break ;
									}
								}
								ew.pos_x = EM_POINT_TBL[0][ew.line*10+ew.point*2+0] ;
								ew.pos_y = EM_POINT_TBL[0][ew.line*10+ew.point*2+1] ;
							}
						}
						break ;
					}

					default:
						// 攻撃後に戻る
						if ( --ew.timer0 ==  0 ) {
							// Back to depth 3 after the lunge, then it waits one attack interval
							// before lunging again.
							ew.r_no1 -- ;
							ew.point -- ;
							charSet( ew, ew.point ) ;
							ew.pos_x = EM_POINT_TBL[0][ew.line*10+ew.point*2+0] ;
							ew.pos_y = EM_POINT_TBL[0][ew.line*10+ew.point*2+1] ;
							ew.timer0 = EM_DATA_TBL[ew.id*5+1] * EM_NANDO_TBL[Nando*5+1] / 10 ;
						}
						break ;
					}
				} else {
					// ダメージ処理
					if ( ew.damage_no ==  0 ) {
						// At 0 vital the slot and its line are freed and five red fragments burst
						// out, sized by depth.
						if ( ew.vital <= 0 ) {
							ew.be_flag = 0 ;
							// ライン開放
							EmLine[ew.line] = 0 ;
							// エフェクトセット
							for ( int k = 0 ; k < 5 ; k ++ ) {
								int n ;
								if ( ( n = getEffect() ) >=  0 ) {
									efw[n].be_flag = 1 ;
									efw[n].id = 1 ;
									efw[n].type0 = 0 ;
									efw[n].type1 = k ;
									efw[n].timer0 = ew.point ;
									efw[n].col = 0xdf0000 ;
									efw[n].pos_x = ew.pos_x ;
									efw[n].pos_y = ew.pos_y ;
								}
							}
							int pan = ( ew.line%3 )*64;
							if(pan==128){
								pan--;
							}
							playSound( 12 , pan ) ;
						} else {
							ew.damage_timer = 1 ;
							ew.damage_no ++ ;
						}
					} else {
						// One frame after a hit, the attack is added to damage. Reaching the
						// Damage threshold (5 on difficulty 0), or being hit while lunging, pushes
						// it back one depth, but not below depth 1.
						ew.damage_timer -- ;
						if ( ew.damage_timer ==  0 ) {
							ew.damage += pw.attack ;
							// ダメージがたまったら後退
							if ( ew.damage >= EM_DATA_TBL[ew.id*5+2] * EM_NANDO_TBL[Nando*5+2] / 10
							     || ew.point==4 ) {
								ew.damage = 0 ;
								if ( ew.point > 1 ) {
									ew.point -- ;
									charSet( ew, ew.point ) ;
									ew.pos_x = EM_POINT_TBL[0][ew.line*10+ew.point*2+0] ;
									ew.pos_y = EM_POINT_TBL[0][ew.line*10+ew.point*2+1] ;
								}
							}
							ew.damage_flag = 0 ;	// ダメージ解除
							ew.r_no1 = 1 ;
							ew.timer0 = ew.action_timer ;
						}
					}
				}
			}
			break ;

		case 2 :
			// Starts at depth 1 with type1 0. Its y is the table value plus (point * 3 + 20) *
			// type1, so at depth 1 with type1 1 it is 23 pixels lower.
			if ( ew.r_no0 ==  0 ) {
				ew.r_no0 ++ ;

				ew.r_no1 = 1 ;
				ew.be_flag = 1 ;
				ew.char_top = 14 ;
				ew.vital = EM_DATA_TBL[ew.id*5+3] * EM_NANDO_TBL[Nando*5+3] / 10 ;
				ew.attack = EM_DATA_TBL[ew.id*5+4] * EM_NANDO_TBL[Nando*5+4] / 10 ;
				ew.action_timer = EM_DATA_TBL[ew.id*5+0] * EM_NANDO_TBL[Nando*5+0] / 10 ;
				ew.timer0 = ew.action_timer ;
				ew.point = 1 ;
				ew.type1 = 0 ;
				ew.pos_x = EM_POINT_TBL[1][ew.line*10+ew.point*2+0] ;
				// type1 ranges over -1..1 and is added on every position update, so the vertical
				// offset follows the enemy as it changes line or depth.
				ew.pos_y = EM_POINT_TBL[1][ew.line*10+ew.point*2+1] + ( ew.point*3+20 ) * ew.type1 ;
				charSet( ew, 1+4 ) ;
			} else {
				if ( ew.damage_flag == 0 ) {
					charMove( ew ) ;

					switch( ew.r_no1 ) {
					case 1 :
					{
						int action ;

						// 行動間隔
						ew.timer0-- ;
						if ( ew.timer0 ==  0 ) {
							if ( ew.point==3 ) {
								// 攻撃
								ew.r_no1 ++ ;
								ew.point ++ ;
								charSet( ew, 5+5 ) ;
								ew.pos_x = EM_POINT_TBL[1][ew.line*10+ew.point*2+0] ;
								ew.pos_y = EM_POINT_TBL[1][ew.line*10+ew.point*2+1] + ( ew.point*3+20 ) * ew.type1 ;
								ew.timer0 = 5 ;

								if ( pw.be_flag ==  1
								     && pw.damage_flag ==  0 ) {
									pw.vital -= ew.attack ;
									if ( pw.vital < 0 )
										pw.vital = 0 ;
									pw.r_no1 = -1 ;
									pw.damage_flag = 1 ;
									pw.damage_no = 0 ;
								}
								int pan = ( ew.line%3 )*64 ;
								if(pan==128){
									pan--;
								}
								playSound( 14 , pan ) ;
							} else {
								action = EM_ACTION_TBL[ew.id*16 + ( ( rand.nextInt()>>>1 ) % 16 )] ;
								ew.timer0 = ew.action_timer ;
								// 行動変更
								boolean loop = true ;
								while ( loop ) {
									switch( action ) {
									// 前進
									case 0 :
									{
										ew.point ++ ;
										if ( ew.point > 2 ) {
											ew.timer0 = EM_DATA_TBL[ew.id*5+1] * EM_NANDO_TBL[Nando*5+1] / 10 ;
										}
										charSet( ew, 5+( ew.point-1 )*2 ) ;
										loop = false ;
										int pan = ( ew.line%3 )*64 ;
										if(pan==128){
											pan--;
										}
										playSound( 14 , pan ) ;
										break ;
									}
									// 左へ
									case 1 :
										if ( ew.line != 0 && EmLine[ew.line-1] ==  0 ) {
											EmLine[ew.line] = 0 ;
											EmLine[--ew.line] = 1 ;
											if ( ew.type1 == 1 && ( ew.point==1 || ew.point==2 ) )
												charSet( ew, 5+( ew.point-1 )*2+0 ) ;
											loop = false ;
											break ;
										}
										action = 0 ;
										break ;
									// 右へ
									case 2 :
										if ( ew.line != 2 && EmLine[ew.line+1] ==  0 ) {
											EmLine[ew.line] = 0 ;
											EmLine[++ew.line] = 1 ;
											if ( ew.type1 == 1 && ( ew.point==1 || ew.point==2 ) )
												charSet( ew, 5+( ew.point-1 )*2+0 ) ;
											loop = false ;
											break ;
										}
										action = 0 ;
										break ;

									// Action 3 holds position; if it is low at depth 1 or 2, it
									// shows the next animation.
									case 3 :
										if ( ew.type1 == 1 && ( ew.point==1 || ew.point==2 ) )
											charSet( ew, 5+( ew.point-1 )*2+1 ) ;
										loop = false ;
										break ;

									// Action 4 moves type1 toward -1 (higher on screen), and
									// action 5 moves it toward 1; either falls back to advancing
									// at the limit.
									case 4 :
										if ( ew.type1 >  -1 ) {
											ew.type1 -- ;
											if ( ew.point==1 || ew.point==2 ) charSet( ew, 5+( ew.point-1 )*2+0 ) ;
											loop = false ;
											break ;
										}
										action = 0 ;
										break ;

									// Any action above 4 tries to move type1 up toward 1.
									default :
										if ( ew.type1 < 1 ) {
											ew.type1 ++ ;
											if ( ew.type1 == 1 && ( ew.point==1 || ew.point==2 ) )
												charSet( ew, 5+( ew.point-1 )*2+1 ) ;
											loop = false ;
											break ;
										}
										action = 0 ;
										break ;
									}
								}
								ew.pos_x = EM_POINT_TBL[1][ew.line*10+ew.point*2+0] ;
								ew.pos_y = EM_POINT_TBL[1][ew.line*10+ew.point*2+1] + ( ew.point*3+20 ) * ew.type1 ;
							}
						}
						break ;
					}

					default:
						// 攻撃後に戻る
						if ( --ew.timer0 ==  0 ) {
							ew.r_no1 -- ;
							ew.point -- ;
							charSet( ew, 9 ) ;
							ew.pos_x = EM_POINT_TBL[1][ew.line*10+ew.point*2+0] ;
							ew.pos_y = EM_POINT_TBL[1][ew.line*10+ew.point*2+1] + ( ew.point*3+20 ) * ew.type1 ;
							ew.timer0 = EM_DATA_TBL[ew.id*5+1] * EM_NANDO_TBL[Nando*5+1] / 10 ;
						}
						break ;
					}
				} else {
					// ダメージ処理
					if ( ew.damage_no ==  0 ) {
						if ( ew.vital <= 0 ) {
							ew.be_flag = 0 ;
							// ライン開放
							EmLine[ew.line] = 0 ;
							// エフェクトセット
							for ( int k = 0 ; k < 5 ; k ++ ) {
								int n ;
								if ( ( n = getEffect() ) >=  0 ) {
									efw[n].be_flag = 1 ;
									efw[n].id = 1 ;
									efw[n].type0 = 1 ;
									efw[n].type1 = k ;
									efw[n].timer0 = ew.point ;
									efw[n].col = 0xdf0000 ;
									efw[n].pos_x = ew.pos_x ;
									efw[n].pos_y = ew.pos_y ;
								}
							}
							int pan = ( ew.line%3 )*64 ;
							if(pan==128){
								pan--;
							}
							playSound( 12 , pan ) ;
						} else {
							ew.damage_timer = 1 ;
							ew.damage_no ++ ;
						}
					} else {
						ew.damage_timer -- ;
						if ( ew.damage_timer ==  0 ) {
							ew.damage += pw.attack ;
							if ( ew.damage >= EM_DATA_TBL[ew.id*5+2] * EM_NANDO_TBL[Nando*5+2] / 10
							     || ew.point==4 ) {
								ew.damage = 0 ;
								if ( ew.point > 1 ) {
									ew.point -- ;
									ew.pos_x = EM_POINT_TBL[1][ew.line*10+ew.point*2+0] ;
									ew.pos_y = EM_POINT_TBL[1][ew.line*10+ew.point*2+1] + ( ew.point*3+20 ) * ew.type1 ;
								}
							}
							charSet( ew, 5+( ew.point-1 )*2 ) ;
							ew.damage_flag = 0 ;	// ダメージ解除
							ew.r_no1 = 1 ;
							ew.timer0 = ew.action_timer ;
						}
					}
				}
			}
			break ;

		default :
			// ボス
			switch ( ew.r_no0 ) {
			// r_no0 0 sets the stats and a random line, 1 is the live fight, and 2 or more is the
			// death explosion.
			case 0 :
				ew.be_flag = 2 ;
				ew.char_top = 24 ;
				// バイタルゲージ用
				ew.vital = EM_DATA_TBL[ew.id*5+3] * EM_NANDO_TBL[Nando*5+3] / 10 ;
				BossVital = ew.vital ;
				ew.attack = EM_DATA_TBL[ew.id*5+4] * EM_NANDO_TBL[Nando*5+4] / 10 ;
				ew.action_timer = EM_DATA_TBL[ew.id*5+0] * EM_NANDO_TBL[Nando*5+0] / 10 ;

				// 出現ライン
				ew.line = ( rand.nextInt()>>>1 ) % 3 ;
				ew.type0 = 0 ;
				ew.r_no0 ++ ;
				ew.r_no1 = 0 ;
				ew.r_no2 = 0 ;
				break ;

			case 1 :
				break ;

			// timer1 counts down to each burst and timer0 drops by 4 each time. Starting from 12
			// and 1, bursts come after 1, 8 and 4 frames, then BossFlag 3 ends the fight.
			default:
				// 撃破後の爆発
				if ( --ew.timer1 ==  0 ) {
					// エフェクトセット
					for ( int k = 0 ; k < 5 ; k ++ ) {
						int n ;
						if ( ( n = getEffect() ) >=  0 ) {
							efw[n].be_flag = 1 ;
							efw[n].id = 1 ;
							efw[n].type0 = 0 ;
							efw[n].type1 = k ;
							efw[n].timer0 = ew.point ;
							efw[n].col = 0xdf0000 ;
							efw[n].pos_x = ew.pos_x ;
							efw[n].pos_y = ew.pos_y ;
						}
					}

					int pan = ( ew.line%3 )*64;
					if(pan==128){
						pan--;
					}
					playSound( 12 , pan ) ;

					// Each burst both spends and reloads the delay, so the gaps shrink.
					ew.timer0 -= 4 ;
					ew.timer1 = ew.timer0 ;
					if ( ew.timer0 <= 0 ) {
						// ボス戦クリアー
						BossFlag = 3 ;
						ew.be_flag = 0 ;
						// ライン開放
						EmLine[ew.line] = 0 ;
					}
				}
				return ;
			}

			if ( ew.damage_flag ==  0 ) {
				switch ( ew.r_no1 ) {
				// 登場
				case 0 :
					// Entry by type0: 0 drops in from above at depth 2 and plays its landing
					// animation, 1 rises from below to depth 3 at 45 pixels per frame, and 2 drops
					// from above to depth 3.
					switch ( ew.type0 ) {
					case 0 :
						switch ( ew.r_no2 ) {
						case 0:
							ew.be_flag = 2 ;
							ew.point = 2 ;
							charSet( ew, 11 ) ;
							ew.pos_x = EM_POINT_TBL[2][ew.line*10+ew.point*2+0] ;
							ew.cnt0 = img[30+( ew.char_top+ew.char_pno )].getHeight()/2 ;
							ew.pos_y = -ew.cnt0 ;
							ew.r_no2 ++ ;
							break ;

						case 1:
							ew.pos_y += 10 ;
							if ( ew.pos_y > ew.cnt0 ) {
								charMove( ew ) ;
								ew.pos_y = img[30+( ew.char_top+ew.char_pno )].getHeight()/2 ;
								ew.r_no2 ++ ;
							}
							break ;

						default:
							if ( charMove( ew ) ==  1 ) {
								ew.pos_y = EM_POINT_TBL[2][ew.line*10+ew.point*2+1] ;
								charSet( ew, 11+ew.point ) ;
								ew.timer0 = ew.action_timer ;
								ew.be_flag = 1 ;
								ew.r_no1 ++ ;
							}
							break ;
						}
						break ;
					// 下から登場
					case 1 :
						// It stays untargetable (be_flag 2) until it reaches its spot.
						if ( ew.r_no2 ==  0 ) {
							ew.be_flag = 2 ;
							ew.point = 3 ;
							charSet( ew, 11+ew.point+0 ) ;
							ew.pos_x = EM_POINT_TBL[2][ew.line*10+ew.point*2+0] ;
							ew.cnt0 = img[30+( ew.char_top+ew.char_pno )].getHeight()/2 ;
							ew.pos_y = 96 + ew.cnt0 ;
							ew.r_no2 ++ ;
							break ;
						} else {
							ew.pos_y -= 45 ;
							if ( ew.pos_y <= EM_POINT_TBL[2][ew.line*10+ew.point*2+1] ) {
								ew.pos_y = EM_POINT_TBL[2][ew.line*10+ew.point*2+1] ;
								ew.timer0 = ew.action_timer ;
								ew.be_flag = 1 ;
								ew.r_no1 ++ ;
							}
						}
						break ;
					// 上から登場
					default :
						// This entry stops with its center half its own height below the top edge.
						if ( ew.r_no2 ==  0 ) {
							ew.be_flag = 2 ;
							ew.point = 3 ;
							charSet( ew, 11+ew.point+2 ) ;
							ew.pos_x = EM_POINT_TBL[2][ew.line*10+ew.point*2+0] ;
							ew.cnt0 = img[30+( ew.char_top+ew.char_pno )].getHeight()/2 ;
							ew.pos_y = -ew.cnt0 ;
							ew.r_no2 ++ ;
							break ;
						} else {
							ew.pos_y += 45 ;
							if ( ew.pos_y >= ew.cnt0 ) {
								ew.pos_y = ew.cnt0 ;
								ew.timer0 = ew.action_timer ;
								ew.be_flag = 1 ;
								ew.r_no1 ++ ;
							}
						}
						break ;
					}
					break ;

				case 1:
				{
					charMove( ew ) ;
					// 行動間隔
					ew.timer0-- ;
					if ( ew.timer0 ==  0 ) {
						int action ;

						// At depth 3 or more it lunges forward and hurts the player, and step 2
						// brings it back 5 frames later.
						if( ew.point >= 3 ) {
							// 攻撃
							ew.point ++ ;
							if( ew.type0 != 2 )
								charSet( ew, 11+ew.point+0 ) ;
							else
								charSet( ew, 11+ew.point+2 ) ;

							ew.timer0 = 5 ;
							ew.r_no1 ++ ;
							if ( pw.be_flag ==  1
							     && pw.damage_flag ==  0 ) {
								pw.vital -= ew.attack ;
								if ( pw.vital < 0 )
									pw.vital = 0 ;
								pw.r_no1 = -1 ;
								pw.damage_flag = 1 ;
								pw.damage_no = 0 ;
							}
							int pan = ( ew.line%3 )*64 ;
							if(pan==128){
								pan--;
							}
							playSound( 18 , pan ) ;
						} else {
							// At depth 2 it uses EM_ACTION_TBL row 4, which leaves more often; at
							// other depths it uses row 3.
							if( ew.point==0 ) {
								action = 0 ;
							} else if( ew.point==2 ) {
								action = EM_ACTION_TBL[( ew.id+1 )*16 + ( ( rand.nextInt()>>>1 ) % 16 )] ;
							} else {
								action = EM_ACTION_TBL[ew.id*16 + ( ( rand.nextInt()>>>1 ) % 16 )] ;
							}
							ew.timer0 = ew.action_timer ;
							// 行動変更
							boolean loop = true ;
							while ( loop ) {
								switch( action ) {
								// 前進
								case 0 :
									ew.point ++ ;
									if ( ew.point > 2 ) {
										ew.timer0 = EM_DATA_TBL[ew.id*5+1] * EM_NANDO_TBL[Nando*5+1] / 10 ;
									}
									charSet( ew, 11+ew.point ) ;
									loop = false ;
									break ;
								// 左へ
								case 1 :
									// The boss changes lines without reserving them in EmLine. At
									// an edge it draws again, like the normal enemies.
									if ( ew.line == 0 ) {
										action = ( ( rand.nextInt()>>>1 ) % 2 )*2 ;
										break ;
									}
									ew.line -- ;
									loop = false ;
									break ;
								// 右へ
								case 2 :
									if ( ew.line == 2 ) {
										action = ( ( rand.nextInt()>>>1 ) % 2 ) ;
										break ;
									}
									ew.line ++ ;
									loop = false ;
									break ;

								case 3 :
									loop = false ;
									break ;

								// 一旦退場
								default :
									// Leaving sets r_no1 to 3, which runs the exit steps below.
									ew.r_no1 += 2 ;
									ew.r_no2 = 0 ;
									loop = false ;
									break ;
								}
							}
							if ( action != 3 ) {
								int pan = ( ew.line%3 )*64;
								if(pan==128){
									pan--;
								}
								playSound( 13 , pan ) ;
							}
							ew.pos_x = EM_POINT_TBL[2][ew.line*10+ew.point*2+0] ;
							ew.pos_y = EM_POINT_TBL[2][ew.line*10+ew.point*2+1] ;
						}
					}
					break ;
				}

				// 攻撃後に戻る
				case 2 :
					ew.timer0-- ;
					if ( ew.timer0 ==  0 ) {
						ew.point -- ;
						if( ew.type0 != 2 )
							charSet( ew, 11+ew.point ) ;
						else
							charSet( ew, 11+ew.point+2 ) ;
						ew.timer0 = EM_DATA_TBL[ew.id*5+1] * EM_NANDO_TBL[Nando*5+1] / 10 ;
						ew.r_no1 -- ;
					}
					break ;

				// 退場
				default:
					// Exit steps: jump to depth 2 and play animation 18, then rise 10 pixels per
					// frame off the top, wait 6 frames, and enter again on a random line with a
					// random entry type.
					switch ( ew.r_no2 ) {
					case 0 :
						ew.be_flag = 2 ;
						ew.point = 2 ;
						charSet( ew, 18 ) ;
						ew.pos_x = EM_POINT_TBL[2][ew.line*10+ew.point*2+0] ;
						ew.pos_y = img[30+( ew.char_top+ew.char_pno )].getHeight()/2 ;
						ew.r_no2 ++ ;
						break ;

					case 1 :
						if( charMove( ew ) == 0 ) {
							ew.pos_y = ew.cnt0 = img[30+( ew.char_top+ew.char_pno )].getHeight()/2 ;
							ew.r_no2 ++ ;
						}
						break ;

					case 2 :
						ew.pos_y -= 10 ;
						if ( ew.pos_y < -ew.cnt0 ) {
							ew.pos_y = -ew.cnt0 - 2 ;
							ew.timer0 = 6 ;
							ew.r_no2 ++ ;
						}
						break ;

					default :
						// 再登場の準備
						ew.timer0 -- ;
						// The boss is off-screen during this wait and cannot be hit, because
						// be_flag stays 2.
						if ( ew.timer0 ==  0  ) {
							ew.line = ( rand.nextInt()>>>1 ) % 3 ;
							ew.type0 = ( rand.nextInt()>>>1 )%3 ;
							ew.r_no1 = 0 ;
							ew.r_no2 = 0 ;
						}
						break ;
					}
					break ;
				}
			} else {
				// ダメージ処理
				if ( ew.damage_no ==  0 ) {
					// At 0 vital it flashes (be_flag 3) and the explosion timers start at 12 and
					// 1.
					if ( ew.vital <= 0 ) {
						// 撃破
						ew.r_no0 ++ ;
						ew.r_no1 = 0 ;
						ew.be_flag = 3 ;
						ew.timer0 = 12 ;
						ew.timer1 = 1 ;
					} else {
						ew.damage_timer = 1 ;
						ew.damage_no ++ ;
					}
				} else {
					ew.damage_timer -- ;
					if ( ew.damage_timer ==  0 ) {
						// The same push-back rule as normal enemies, using the boss damage
						// threshold.
						ew.damage += pw.attack ;
						if ( ew.damage >= EM_DATA_TBL[ew.id*5+2] * EM_NANDO_TBL[Nando*5+2] / 10
						     || ew.point==4 ) {
							ew.damage = 0 ;
							if ( ew.point > 1 ) {
								ew.point -- ;
								ew.pos_x = EM_POINT_TBL[2][ew.line*10+ew.point*2+0] ;
								ew.pos_y = EM_POINT_TBL[2][ew.line*10+ew.point*2+1] ;
								charSet( ew ,11+ew.point ) ;
							}
						}
						ew.damage_flag = 0 ;	// ダメージ解除
						ew.r_no1 = 1 ;
						ew.r_no2 = 0 ;
						// After any hit the boss goes back to normal actions at its current spot.
						ew.type0 = 0 ;
						ew.timer0 = ew.action_timer ;
					}
				}
			}
			break ;
		}
	}

	// 空きラインを探す
	int emLineSet( int line )
	{
		for ( int n = 0 ; n < 3 ; n ++ ) {
			if ( EmLine[line] == 0 )
				return line ;
			if ( ++line > 2 )
				line = 0 ;
		}
		return -1 ;
	}

	// 空きエネミーを探す
	int getEnemy()
	{
		// Returns the first free slot with its state counters reset. The caller must set be_flag
		// itself to claim it.
		for ( int k = 0 ; k < 3 ; k ++ ) {
			if ( ew[k].be_flag ==  0 ) {
				ew[k].r_no0 = 0 ;
				ew[k].r_no1 = 0 ;
				ew[k].r_no2 = 0 ;
				ew[k].damage = 0 ;
				ew[k].damage_flag = 0 ;
				ew[k].damage_no = 0 ;
				return k ;
			}
		}
		return -1 ;
	}

	// エフェクト移動
	void effectMove(Effect epw)
	{
		// Id 0 is a hit spark that plays one animation and disappears; any other id is a fragment
		// that flies outward and shrinks.
		switch( epw.id ) {
		// 着弾
		case 0 :
			if ( epw.r_no0 ==  0 ) {
				epw.r_no0 ++ ;
				// Types 0..2 use the sparks at 13, types 3..5 (weapon 3) the sparks at 16, and 6
				// and up the miss marks at 13 + type.
				if ( epw.type0 < 3 ) {
					epw.char_top = 13 ;
					charSet( epw, 19+epw.type0 ) ;
				} else if ( epw.type0 < 6 ) {
					epw.char_top = 16 ;
					charSet( epw, 19+( epw.type0-3 ) ) ;
				} else {
					epw.char_top = 13+epw.type0 ;
					charSet( epw, 19 ) ;
				}
			} else {
				if( charMove( epw ) ==  1 ) epw.be_flag = 0 ;
			}
			break ;
		// 破片
		default :
			if ( epw.r_no0 ==  0 ) {
				// Size and shrink depend on the source and its depth. For type 0 at depth 2, cnt0
				// is 24 and cnt1 is 8.
				if ( epw.type0 ==  0  ) {
					epw.cnt0 = 8+8 * epw.timer0 ;
					epw.cnt1 = 6 + epw.timer0 ;
				} else if ( epw.type0 ==  1  ) {
					epw.cnt0 = 4+6 * epw.timer0 ;
					epw.cnt1 = 5 + epw.timer0 ;
				} else {
					epw.cnt0 = 15 ;
					epw.cnt1 = 5 ;
				}
				epw.pos_x += NIKUHEN_TBL[epw.type1*2+0] ;
				epw.pos_y += NIKUHEN_TBL[epw.type1*2+1] ;

				epw.add_x = NIKUHEN_TBL[epw.type1*2+0]*2 ;
				epw.add_y = NIKUHEN_TBL[epw.type1*2+1]*2 ;

				epw.r_no0 ++ ;
			} else {
				epw.pos_x += epw.add_x ;
				epw.pos_y += epw.add_y ;
				// A fragment disappears once it leaves the 120 by 96 play area.
				if ( epw.pos_x < 0 || epw.pos_x > x_scale || epw.pos_y < 0 || epw.pos_y > 96 ) {
					epw.be_flag = 0 ;
				} else {
					// The 24-pixel example shrinks to 16, 8 and then 0, which is below 3, so it is
					// drawn three times.
					if ( ( epw.cnt0 -= epw.cnt1 ) < 3 ) {
						epw.be_flag = 0 ;
					}
				}
			}
			break ;
		}
	}


	// 空きエフェクトを探す
	int getEffect()
	{
		// Returns the first free of 40 slots or -1; callers skip the effect when full, so a big
		// burst can lose pieces.
		for( int k = 0 ; k < 40 ; k ++ ) {
			if ( efw[k].be_flag ==  0 ) {
				efw[k].r_no0 = 0 ;
				efw[k].r_no1 = 0 ;
				return k ;
			}
		}
		return -1 ;
	}

	// アイテム移動
	void itemMove(Item iw) {
		// アイテムボックス
		if( iw.id ==  0 ) {
			// Id 0 is the closed box; shooting it bursts five fragments and turns it into id 1,
			// which shows the contents from type1.
			if( iw.r_no0 ==  0 ) {
				iw.damage_flag = 0 ;
				iw.be_flag = 1 ;
				iw.r_no0 ++ ;
				if ( iw.type0 ==  0  ) {
					iw.r_no1 = 1 ;
				} else {
					iw.r_no1 = 0 ;
				}
			} else {
				// The fragments take color ITEM_COL_TBL[img_no], where the box itself uses img_no
				// 7.
				if ( iw.damage_flag !=  0 ) {
					// エフェクトセット
					for ( int k = 0 ; k < 5 ; k ++ ) {
						int n ;
						if ( ( n = getEffect() ) >=  0 ) {
							efw[n].be_flag = 1 ;
							efw[n].id = 1 ;
							efw[n].type0 = 2 ;
							efw[n].type1 = k ;
							efw[n].timer0 = 2 ;
							efw[n].col = ITEM_COL_TBL[iw.img_no] ;
							efw[n].pos_x = iw.pos_x ;
							efw[n].pos_y = iw.pos_y ;
						}
					}

					// 中身のアイテムに変わる
					iw.id = 1 ;
					// r_no0 0 makes the next call set up the contents with a fresh timer.
					iw.r_no0 = 0 ;
					iw.img_no = iw.type1 ;

				} else {
					switch ( iw.r_no1 ) {
					case 0 :
						// 落下
						iw.pos_y += 6 ;
						if ( iw.pos_y >= 74 ) {
							iw.pos_y = 74 ;
							iw.r_no1 ++ ;
						}
						break ;
					case 1 :
						// When the area time runs out, an unopened box fades for 30 frames; a
						// type0 2 bonus box stays.
						if ( FightTime ==  0 && iw.type0 !=  2 ) {
							iw.be_flag = 3 ;
							iw.timer0 = 30 ;
							iw.r_no1 ++ ;
						}
						break ;
					default :
						if ( --iw.timer0 ==  0 ) {
							iw.be_flag = 0 ;
						}
						break ;
					}
				}
			}
		} else {
			// Id 1 is the contents; shooting it collects it, and otherwise it falls, waits 40
			// frames, flashes for 30 and disappears.
			if ( iw.r_no0 ==  0 ) {
				iw.r_no0 ++ ;
				iw.r_no1 = 0 ;
				iw.timer0 = 30 ;
				iw.damage_flag = 0 ;
			} else {
				if ( iw.damage_flag !=  0 ) {
					// エフェクトセット
					for ( int k = 0 ; k < 5 ; k ++ ) {
						int n ;
						if ( ( n = getEffect() ) >=  0 ) {
							efw[n].be_flag = 1 ;
							efw[n].id = 1 ;
							efw[n].type0 = 2 ;
							efw[n].type1 = k ;
							efw[n].timer0 = 2 ;
							efw[n].col = ITEM_COL_TBL[iw.img_no] ;
							efw[n].pos_x = iw.pos_x ;
							efw[n].pos_y = iw.pos_y ;
						}
					}
					// 4 and 5 heal 15 and 30 up to 50, 6 is the key, and anything else is a weapon
					// with that id.
					switch ( iw.img_no ) {
					case 4 :
						pw.vital += 15 ;
						if ( pw.vital > 50 ) pw.vital = 50 ;
						break ;
					case 5 :
						pw.vital += 30 ;
						if ( pw.vital > 50 ) pw.vital = 50 ;
						break ;
					case 6 :
						KeyFlag = 1 ;
						break ;
					default:
						// 武器
						// 既に持っているかチェック
						boolean same = false ;
						int k = 1 ;
						for ( ; k < 4 ; k ++ ) {
							if ( iw.img_no == pw.item[k] ) {
								same = true ;
								break ;
							}
						}
						// A weapon already held is refilled by its magazine size up to its
						// maximum: weapon 1 with 30 rounds plus 18 is capped at 40.
						if ( same ) {
							// 弾を補充
							pw.tama_kazu[iw.img_no] += GUN_DATA_TBL[iw.img_no] ;
							if( pw.tama_kazu[iw.img_no] > pw.tama_max[iw.img_no] ) {
								pw.tama_kazu[iw.img_no] = pw.tama_max[iw.img_no] ;
							}
						} else {
							// 空き欄に追加
							k = 1 ;
							// A new weapon goes in the first free slot from 1 with a full
							// magazine.
							for ( ; k < 4 ; k ++ ) {
								if ( pw.item[k] == -1 ) break ;
							}
							pw.item[k] = iw.img_no ;
							pw.tama_kazu[iw.img_no] = GUN_DATA_TBL[iw.img_no] ;
							pw.tama_max[iw.img_no] = GUN_DATA_TBL[4+iw.img_no] ;
							pw.tama_wait_time[iw.img_no] = GUN_DATA_TBL[8+iw.img_no] ;
							pw.item_suu ++ ;
						}

						break;
					}
					iw.be_flag = 0 ;
					int pan = ( iw.line%3 )*64 ;
					if(pan==128){
						pan--;
					}
					playSound( 17 , pan ) ;

				} else {
					switch ( iw.r_no1 ) {
					case 0 :
						// 落下
						iw.pos_y += 6 ;
						if ( iw.pos_y >= 74 ) {
							iw.pos_y = 74 ;
							iw.r_no1 ++ ;
						}
						break ;
					// The key waits on the floor until it is shot and never starts the fade timer.
					case 1 :
						// キーは消えない
						if ( iw.img_no ==  6 )
							break ;

						iw.timer0 = 40 ;
						iw.r_no1 ++ ;
						break ;
					case 2:
						if ( --iw.timer0 ==  0 ) {
							iw.be_flag = 3 ;
							iw.timer0 = 30 ;
							iw.r_no1 ++ ;
						}
						break ;
					default:
						if ( --iw.timer0 ==  0 ) {
							iw.be_flag = 0 ;
						}
						break ;
					}
				}
			}
		}
	}

	// アイテムセット
	void itemSet( int type0, int type1, int line, int point )
	{
		// バイタルが少ないときは回復アイテムになりやすい
		if ( type1 < 4 && pw.vital < 10 && ( ( ( ( rand.nextInt()>>>1 )%16 ) < 8-Nando ) ) ) {
			// Below 10 vital, a normal drop becomes a heal (4 or 5) with chance (8 - Nando) / 16,
			// which is 50 percent on difficulty 0.
			type1 = 4 + ( ( rand.nextInt()>>>1 )%2 ) ;
		}
		// The box appears in the draw list, untargetable (be_flag 2), until itemMove's first call
		// sets it to 1. type0 0 sits on the floor at y 74; other types drop from y -10.
		itw.be_flag = 2 ;
		itw.id = 0 ;
		itw.r_no0 = 0 ;
		itw.damage_flag = 0 ;
		itw.img_no = 7 ;
		itw.type0 = type0 ;
		itw.type1 = type1 ;
		itw.line = line ;
		itw.point = point;
		itw.pos_x = ITEM_POINT_TBL[itw.line] ;

		if ( itw.type0 == 0 )
			itw.pos_y = 74 ;
		else
			itw.pos_y = -10 ;
	}

	// 物体のキャラクタ情報設定
	void charSet( Work2 wk, int char_no )
	{
		// Starts animation char_no at its first pair; the frame time is the low 8 bits of the
		// second value.
		wk.char_no = char_no ;
		wk.char_ptr = 0 ;
		wk.char_pno = CHAR_TBL[wk.char_no][wk.char_ptr*2+0] ;
		wk.char_ctr = CHAR_TBL[wk.char_no][wk.char_ptr*2+1] & 0xff ;
	}

	// 物体のキャラクタ情報Move（-1:継続 0:次パタン 1:終了 2:ループ）
	int charMove( Work2 wk )
	{
		// Returns -1 while a frame lasts, 0 on moving to the next pair, 1 at an end mark and 2 on
		// looping.
		int flag = -1 ;

		if( --wk.char_ctr == 0 ) {
			// High bits 0x100 end the animation and 0x200 loop it. Animation 1, {1,4,2,516}, shows
			// frame 1 for 4 ticks and frame 2 for 4 ticks, then loops (516 is 0x200 | 4).
			int work = ( CHAR_TBL[wk.char_no][wk.char_ptr*2+1] & 0xf00 ) ;

			if ( work ==  0  ) {
				wk.char_ptr ++ ;
				flag = 0 ;
			} else if ( work == 0x100 ) {
				flag = 1 ;
			} else if ( work == 0x200 ) {
				wk.char_ptr = 0 ;
				flag = 2 ;
			}

			wk.char_pno = CHAR_TBL[wk.char_no][wk.char_ptr*2+0] ;
			wk.char_ctr = CHAR_TBL[wk.char_no][wk.char_ptr*2+1] & 0xff ;
		}
		return flag ;
	}
	//-----------------------------------------------------------------------------------------
	//  イニシャルワーク
	//   0:　ゲーム開始
	//   1:　ステージ開始
	//   2:　エリア開始
	//   3:　物体のみ初期化
	//-----------------------------------------------------------------------------------------
	private void InitSub( int num )
	{
		// Levels nest: 0 (new run) also does 1 (new stage), which also does 2 (new area); every
		// level, including 3, clears all enemies, effects, the item, the draw buffer and the line
		// reservations.
		if ( num == 0 ) {
			touroku = 0 ;
			StageNo = 0 ;
			pw.vital = 50 ;
			pw.cursol = 0 ;
			pw.item_no = 0 ;
			pw.item_suu = 1 ;
			pw.item[0] = pw.item_no ;
			for ( int k = 1 ; k < 4 ; k ++ ) pw.item[k] = -1 ;
		}

		if ( num ==  0  || num ==  1 ) {
			AreaNo = 0 ;
			StageClrFlag = 0 ;
		}

		if ( num == 0 || num == 1 || num == 2 ) {
			MRNo2 = 0;
			Cnt0 = 0;
			Cnt1 = 0;
			Cnt2 = 0;
			Cnt3 = 0;
			GameFlag = 0;
			BossFlag = 0;
			AreaCnt = 0;
			AreaClrFlag = 0;
			FightTime = GAME_TIME_TBL[Nando];
			EmApTime = 10;
			pw.be_flag = 0;
			pw.r_no0 = 0;
			pw.r_no1 = 0;
			pw.walk_flag = 0;
			pw.damage_flag = 0;
			// Only the pistol is refilled at an area start; the held weapon's limits, attack and
			// image are reloaded from GUN_DATA_TBL.
			if (pw.item_no == 0) {
				pw.tama_kazu[pw.item_no] = GUN_DATA_TBL[pw.item_no];
			}
			pw.tama_max[pw.item_no] = GUN_DATA_TBL[4 + pw.item_no];
			pw.tama_wait_time[pw.item_no] = GUN_DATA_TBL[8 + pw.item_no];
			pw.attack = GUN_DATA_TBL[12 + pw.item_no];
			pw.img_no = 0 + pw.item_no;
			pw.img_keep = pw.img_no;
			pw.tama_timer = 0;
		}

		// 物体描画バッファの初期化
		TransCnt = 0 ;
		// Clearing EmLine at the end frees every line that enemies had reserved.
		for ( int j = 0 ; j < 4 ; j ++ )
			TransBuff[j] = 0 ;
		for ( int i = 0 ; i < 3 ; i ++ ) {
			ew[i].be_flag = 0 ;
			ew[i].r_no0 = 0 ;
			ew[i].r_no1 = 0 ;
			ew[i].damage_flag = 0 ;
		}
		for ( int m = 0 ; m < 40 ; m ++ ) {
			efw[m].be_flag = 0 ;
			efw[m].r_no0 = 0 ;
			efw[m].r_no1 = 0 ;
		}
		itw.be_flag = 0 ;
		itw.r_no0 = 0 ;
		itw.r_no1 = 0 ;

		// 敵出現制御関連変数の初期化
		for ( int i = 0 ; i < 3 ; i ++ )
			EmLine[i] = 0 ;
	}

	//-----------------------------------------------------------------------------------------
	//  シャッターワイプサブ
	//-----------------------------------------------------------------------------------------
	private boolean ckWindow()
	{
		// Checks without drawing whether the last wipe reached its target, so the key handlers can
		// ignore keys while the bars move. Kind 0 always reports false, and kinds outside 0..3
		// report true.
		int closed = y_scale / 2 / 2 ;
		// 画面を閉じる
		if ( window ==  0 )
			return false ;
		// 画面中間まで閉じる
		else if ( window ==  1 ) {
			if ( window1 < closed ) return false ;
			else			 return true ;
		}
		// 画面を開く
		else if ( window == 2 ) {
			if ( window1 >  0 ) return false ;
			else		 return true ;
		}
		// 画面中間まで開く
		else if ( window ==  3 ) {
			if ( window1 >  closed ) return false ;
			else		  return true ;
		}
		else
			return true ;
	}

	private boolean ckWindow( Graphics g, int kind )
	{
		// Draws black bars window1 high from the top and window2 high ending at the bottom (from y
		// 120 - window2), then moves them 12 pixels toward the target for this kind.
		this.window=kind;
		int opened = y_scale / 2 ;
		int closed = y_scale / 2 / 2 ;

		g.setColor( 0 ) ;
		// y_scale is used as the width, which equals the 120-pixel field width.
		fillRect( g, 0, 0, y_scale, window1 ) ;
		fillRect( g, 0, opened+(opened-window2), y_scale, window2 ) ;

		// 画面を閉じる
		if ( kind ==  0 ) {
			if ( window1 < opened ) {
				// Closing from 0 takes 12, 24, 36, 48, 60 and returns true on the sixth call.
				window1 += 12 ;
				window2 += 12 ;
				return false ;
			} else {
				window1 = opened ;
				window2 = opened ;
				return true ;
			}
		// 画面中間まで閉じる
		} else if ( kind ==  1 ) {
			// Half-closing goes from 0 to 36 in three steps and is clamped to 30 on the fourth
			// call.
			if ( window1 < closed ) {
				window1 += 12 ;
				window2 += 12 ;
				return false ;
			} else {
				window1 = closed ;
				window2 = closed ;
				return true ;
			}
		// 画面を開く
		} else if ( kind == 2 ) {
			if ( window1 >  0 ) {
				window1 -= 12 ;
				window2 -= 12 ;
				return false ;
			} else {
				window1 = 0 ;
				window2 = 0 ;
				return true ;
			}
		// 画面中間まで開く
		} else if ( kind ==  3 ) {
			// Opening halfway from 60 goes to 48, 36, 24 and is clamped to 30. Like kind -1, which
			// only draws, it then falls through to true.
			if ( window1 >  closed ) {
				window1 -= 12 ;
				window2 -= 12 ;
				return false ;
			} else {
				window1 = closed ;
				window2 = closed ;
			}
		}
		return true ;
	}
	//-----------------------------------------------------------------------------------------
	//  キー検出処理
	//-----------------------------------------------------------------------------------------
	public void keyPressed(int keyCode)
	{
		// Keys count only when a soft label is shown or during the early area clear steps, and
		// only after any wipe has finished.
		if ((this.cmdLeft != null || this.cmdRight != null ||
		    (MRNo0 == 4 && MRNo1 == 20 && GameFlag == 2 && MRNo2<7 ) ) &&
		    ckWindow() ) {
			processKey(keyCode, true);
			// The whole held state is copied, so keys still down when run2 clears keypadState
			// appear again on the next press.
			swbt = super.keypadState ;
			try {
				// Each new key code, repeats excluded, is compared with the next entry of
				// cheatCode. A mismatch restarts the sequence, and a full match sets cheat, which
				// MainTask reads.
				if (super.prevKey != keyCode) {
					super.prevKey = keyCode;
					super.cheatEnter[super.cheatCount] = keyCode;
					if (super.cheatEnter[super.cheatCount] ==
					    super.cheatCode[super.cheatCount]) {
						if (++super.cheatCount >= super.cheatCode.length) {
							super.cheat = true;
							super.cheatCount = 0;
						}
					} else{
						super.cheatCount = 0;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public void keyReleased(int keyCode)
	{
		// Releases are only tracked for weapon 2 in play, because in every other case run2 zeroes
		// keypadState each frame.
		if ((this.cmdLeft != null || this.cmdRight != null||
		    (MRNo0 == 4 && MRNo1 == 20 && GameFlag == 2 && MRNo2<7 )) && ckWindow()
		    && pw != null && pw.item_no == 2 && GameFlag == 1) {
			processKey(keyCode, false);
		}
	}

	private void processKey(int keyCode, boolean pressed) {
		// The soft keys set their bit only while that soft label exists, and return before the
		// game-action mapping.
		switch(keyCode) {
		// 右ソフトキー
		case -7:
			if(super.cmdRight==null)
				return;
			if(pressed) super.keypadState |= 0x40000;
			else super.keypadState &=~0x40000;
			return;
		// 左ソフトキー
		case -6:
			if(super.cmdLeft==null)
				return;
			if(pressed) super.keypadState |= 0x20000;
			else super.keypadState &=~0x20000;
			return;
		case '#':
			if(pressed) super.keypadState |= 0x800;
			else super.keypadState &=~0x800;
			break;
		case '*':
			if(pressed) super.keypadState |= 0x400;
			else super.keypadState &=~0x400;
			break;
		// Digit keys map to 1 << n, so '0' is 1 and '9' is 0x200.
		case '0':
			if(pressed) super.keypadState |= 1;
			else super.keypadState &=~1;
			break;
		case '1':
			if(pressed) super.keypadState |= 2;
			else super.keypadState &=~2;
			break;
		case '2':
			if(pressed) super.keypadState |= 4;
			else super.keypadState &=~4;
			break;
		case '3':
			if(pressed) super.keypadState |= 8;
			else super.keypadState &=~8;
			break;
		case '4':
			if(pressed) super.keypadState |= 0x10;
			else super.keypadState &=~0x10;
			break;
		case '5':
			if(pressed) super.keypadState |= 0x20;
			else super.keypadState &=~0x20;
			break;
		case '6':
			if(pressed) super.keypadState |= 0x40;
			else super.keypadState &=~0x40;
			break;
		case '7':
			if(pressed) super.keypadState |= 0x80;
			else super.keypadState &=~0x80;
			break;
		case '8':
			if(pressed) super.keypadState |= 0x100;
			else super.keypadState &=~0x100;
			break;
		case '9':
			if(pressed) super.keypadState |= 0x200;
			else super.keypadState &=~0x200;
			break;
		default:
			break;
		}
		try{
			// A key that the device also maps to a game action sets both bits. That is why
			// movement tests pair masks such as 0x2010 (LEFT or '4').
			switch(getGameAction(keyCode)) {
			case UP:
				if(pressed) super.keypadState |= 0x1000;
				else super.keypadState &=~0x1000;
				break;
			case LEFT:
				if(pressed) super.keypadState |= 0x2000;
				else super.keypadState &=~0x2000;
				break;
			case RIGHT:
				if(pressed) super.keypadState |= 0x4000;
				else super.keypadState &=~0x4000;
				break;
			case DOWN:
				if(pressed) super.keypadState |= 0x8000;
				else super.keypadState &=~0x8000;
				break;
			case FIRE:
				if(pressed) super.keypadState |= 0x10000;
				else super.keypadState &=~0x10000;
				break;
			default:
				break;
			}
		}catch(Throwable t){}
	}

	public void hideNotify()
	{
		super.keypadState = 0;
		// Losing the screen during play pauses the game and shows the resume and title labels.
		if ( MRNo0 == 4 && MRNo1 == 20 && GameFlag ==  1 ) {
			try {
				touroku = 0 ;
				reload = true ;
				stop_sw = true ;
				// サウンドストップ
				stopSounds();
				this.setSoftLabels(bundle.get("softkeys.continue"), bundle.get("softkeys.title"));
			} catch (Exception e) {
			}
		}
	}

	public void unload()
	{
		// -1 matches no MainTask case, so frames do nothing until run sees quit.
		MRNo0 = -1 ;
	}

	// 画像読み込み
	private Image setImage( int id )
	{
		try
		{
			motoSleep() ;
			// Files are named by id. Id 40 has a separate version for locale 2, which loadLocale
			// maps to fr. A failed load returns null, which the loaders replace with fallback
			// slots.
			return Image.createImage("/" + id + (id == 40 && this.locale == 2 ? "_fr" : "") + ".png");
		}
		catch ( Exception ex )
		{
			return null;
		}
	}

	//-----------------------------------------------------------------------------------------
	//  サウンド関連処理
	//-----------------------------------------------------------------------------------------
	public void initSounds()
	{
		try {
			// Loads tone files "/0.ott" to "/18.ott". If one load throws, the loop stops and later
			// entries stay null; playSound and resumeSound create missing ones on demand.
			for ( int i = 0 ; i < 19 ; i ++ ) {
				players[i] = this.initSound( i ) ;
			}
		} catch (Throwable e) {
		}
		System.gc() ;
	}

	Sound initSound(int file)
	{
		return new Sound(this.readDataFromJar("/" + file + ".ott"), Sound.FORMAT_TONE);
	}

	byte[] readDataFromJar(String path)
	{
		ByteArrayOutputStream output = null;
		InputStream inputstream = null;
		byte b[] = null;
		try {
			inputstream = getClass().getResourceAsStream(path);
			output = new ByteArrayOutputStream();

			// Copies the resource one byte at a time; any failure, including a missing resource,
			// returns null.
			int read = inputstream.read();
			while (read >= 0) {
				output.write(read);
				read = inputstream.read();
			}
			b = output.toByteArray();
		} catch (Exception e) {

		} finally {
			try { inputstream.close(); } catch (Exception e) {}
			try { output.close(); } catch (Exception e) {}
		}

		return b ;
	}

	// セーブデータ読み込み
	private void load()
	{
		RecordStore recordStore = null;
		try {
			// Record 1 holds three ints in order: high score, locale and sound mode.
			recordStore = RecordStore.openRecordStore("resevil", true);
			if (recordStore.getNumRecords() == 0) {
				HiScore = 9999;
				locale = -1 ;
				soundFlag = 2 ;
			} else {
				// An empty store or any read failure gives the defaults: 9999, no language (-1)
				// and no sound (2).
				byte[] bytes = recordStore.getRecord(1);
				DataInputStream str = new DataInputStream(new ByteArrayInputStream(bytes));
				HiScore = str.readInt();
				locale = str.readInt() ;
				soundFlag = str.readInt() ;
			}
			recordStore.closeRecordStore();
		}
		catch (Exception e) {
			HiScore = 9999;
			locale = -1 ;
			soundFlag = 2 ;

			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			}
			catch (Exception ex2) {
			}
		}

		// A stored score of 0 is treated as unset.
		if ( HiScore ==  0 )
			HiScore = 9999 ;
	}

	// セーブデータ書き込み
	private void save()
	{
		if ( HiScore ==  0 )
			HiScore = 9999 ;

		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore("resevil", true);
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			DataOutputStream str = new DataOutputStream(bStream);
			str.writeInt(HiScore);
			str.writeInt(locale);
			str.writeInt(soundFlag);
			byte[] bytes = bStream.toByteArray();
			try {
				// Record 1 is overwritten; on the first save it does not exist yet, and addRecord
				// creates it.
				recordStore.setRecord(1, bytes, 0, bytes.length);
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(bytes, 0, bytes.length);
			}
			recordStore.closeRecordStore();
		}
		catch (Exception e) {
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			}
			catch (Exception ex2) {
			}
		}
	}

	// タイトルBGM
	private void playInitSound()
	{
		try {
			// Plays the title tune (sound 1) with a loop count of 1 when sound is on.
			if( soundFlag != 0 && soundFlag != 1 )
				return;
			if ( players[1] == null )
				players[1] = initSound( 1 ) ;

			players[1].play(1);
		} catch (Exception e) {
		}
	}

	// サウンド回復処理
	private void resumeSound()
	{
		try {
			if ( soundFlag != 0 && soundFlag != 1 )
				return;

			stopSounds() ;

			// Only the BGM recorded in playing is restarted after a pause, with the same loop
			// count of 100 used for BGM.
			if ( playing != -1 ) {
				if ( players[playing] == null )
					players[playing] = this.initSound( playing ) ;

				players[playing].play(100);
			}
		} catch (Exception e) {
		}
	}

	private void motoSleep()
	{
	}

	// サウンド再生
	private void playSound( int no, int panNo )
	{
		if ( soundFlag != 0 && soundFlag != 1 )
			return;

		try {
			// Sound only plays when soundFlag is 1 and the id is 4 or less. Each play stops all
			// others and loads the tone if needed, and BGM ids 0 and 1 are recorded for resume and
			// use a loop count of 100.
			if ( soundFlag == 0 )
			{
				if( no ==  0 || no ==  1 ) return ;
			}
			else if ( no <= 4 )
			{
				motoSleep() ;
				stopSounds() ;
				if ( players[no] == null )
					players[no] =  this.initSound( no ) ;

				// BGMはループ再生
				if ( no ==  0 || no ==  1 )
					playing = no ;
				else
					playing = -1 ;

				// Every other id plays with a loop count of 1 and clears playing, so a pause after
				// it restarts nothing.
				players[no].play(playing==-1 ? 1 : 100);
				motoSleep() ;
			}
		} catch (Exception e) {
		}
	}

	private void stopSounds()
	{
		int i ;

		// Each player is stopped on its own so a failure on one does not skip the rest.
		for ( i = 0 ; i < 19 ; i ++ ) {
			try {
				if ( players[i] != null ) {
					players[i].stop() ;
					System.gc() ;
				}
			} catch (Throwable e) {
			}
		}
	}

	public void loadLocale() {
		try {
			String lstr;
			final int LOCALE_EN=0;
			final int LOCALE_DE=1;
			final int LOCALE_FR=2;
			final int LOCALE_ES=3;
			final int LOCALE_IT=4;
			// Locale 0..4 picks the en, de, fr, es or it file, and any other value uses en. If
			// that file cannot be read, the plain text file is used.
			switch(locale) {
			case LOCALE_EN:lstr="en";break;
			case LOCALE_DE:lstr="de";break;
			case LOCALE_FR:lstr="fr";break;
			case LOCALE_ES:lstr="es";break;
			case LOCALE_IT:lstr="it";break;
			default:lstr="en";break;
			}
			bundle = new B("/text." + lstr + ".txt");
		} catch (Exception e) {
			// If the fallback fails too, bundle keeps its previous value.
			try {
				bundle = new B("/text.txt");
			} catch (Exception ex) {
			}
		}
	}

	public void gc() {
		try {
			// Called once per frame from run2, so collection happens every 51 frames.
			if(++gc_count>GC_COUNT_MAX) {
				System.gc();
				gc_count=0;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called from many states but does nothing; all drawing happens through the Graphics passed
	 * into run2.
	 */
	public void paint() {
	}

	public void drawImage(Graphics g, Image[] images, int id, int x, int y, int anchor) {
		try {
			// Backgrounds are shifted 5 pixels right and down, and index 1 draws slot 0.
			if(images==bg) {
				switch(id) {
					case 1:id=0;break;
				}
				x+=5;y+=5;
			} else if(MRNo0 == 4 && MRNo1 == 20 && (GameFlag == 1 || GameFlag == 2)) {
				// ゲーム中は描かない画像
				id+=19;
				// During area play and area clear, slots 4, 22..29 and 44..53 (image ids 23,
				// 41..48 and 63..72) are not drawn.
				if(id == 23) return ;
				if(id>=63&&id<=72) return;
				if(id>=41&&id<=48) return;
				id-=19;
			}
			else if(MRNo0 == 4 && MRNo1 >= 7 && MRNo1 <= 15) {
				// ドアの位置
				if(id == 0) {x = 15; y = 50;}
				// Between door steps 7 and 15, slots 0, 1 and 2 ignore the given position and are
				// drawn at (15,50), (54,45) and (92,50).
				if(id == 1) {x = 54; y = 45;}
				if(id == 2) {x = 92; y = 50;}
			}
			// Ids past the array end are skipped, and any other exception while drawing is
			// ignored.
			if(g != null && images != null && images.length > id)
				g.drawImage(images[id], x, y, anchor);
		} catch (Exception e) {
		}
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor) {
		if(g != null && s != null)
			g.drawString(s, x, y, anchor);
	}

	public void drawRect(Graphics g, int x, int y, int w, int h) {
		if(g != null)
			g.drawRect(x, y, w, h);
	}

	public void fillRect(Graphics g, int x, int y, int w, int h) {
		if(g != null)
			g.fillRect(x, y, w, h);
	}
	public void fillArc(Graphics g, int x, int y, int w, int h, int sa, int aa) {
		if(g != null)
			g.fillArc(x, y, w, h, sa, aa);
	}
	public int stringWidth(Font font, String s) {
		// A missing font or string is measured as 0, so centering code then starts at x_scale / 2.
		if(font != null && s != null)
			return font.stringWidth(s);
		else return 0;
	}
}
