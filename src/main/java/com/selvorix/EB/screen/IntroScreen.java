/*
 * Plays the animated welcome screen: a board carrying two figures swings like a pendulum above a
 * strip of ground, while up to six rockets launch one by one from below the view and are
 * relaunched when they finish. The base-class hooks split the work. onLeave starts loading the
 * music, key sounds and atlas, and isDone reports when all three are ready. onEnter looks up the
 * texture regions, onDraw turns their pixel sizes into a world-unit layout, and render needs that
 * layout on every frame. Any key press or touch hands control to the chapter screen.
 */
package com.selvorix.EB.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.selvorix.EB.frame.EBGame;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.EB.frame.EB_Sound.SoundType;
import com.selvorix.atlas.GameOverAtlas;
import com.selvorix.effect.BaseScreen;
import com.selvorix.effect.Rocket;

/*
 * EB_Intro 欢迎界面
 */
public class IntroScreen extends BaseScreen {
	private EBGame manager;
	private GameOverAtlas assets;
	private EB_Sound sound;

	/**
	 * Sprite batch owned by this screen; dispose releases only this.
	 */
	private SpriteBatch batch3;
	// 方向，0向左，1向右
	private int dir;
	// 摆角
	private float swing;
	// 摆动速度
	private float swingSpeed;
	// 逝去时间
	private float elapsed;
	// 已经发射个数
	private int launched;
	// 火箭数组
	private Rocket[] rockets;
	// 红星数组
	private TextureRegion[] redStars;
	// 黄星数组
	private TextureRegion[] yellowStars;
	// 挂牌
	private TextureRegion board;
	// 吊环
	private TextureRegion trigon;
	// 黄孩
	private TextureRegion yFamily;
	// 紫孩
	private TextureRegion pFamily;
	// 地面
	private TextureRegion land;
	// 地面绘制范围
	private Rectangle landBounds;
	// 吊环绘制范围
	private Rectangle trigonBounds;
	// 展板绘制位置
	private Vector2 boardPos;
	// 黄孩绘制位置
	private Vector2 yFamilyPos;
	// 紫孩绘制位置
	private Vector2 pFamilyPos;
	// 黄孩旋转原点
	private Vector2 yFamilyOrigin;
	// 紫孩旋转原点
	private Vector2 pFamilyOrigin;
	// 展板宽度和高度一半
	private Vector2 boardHalf;
	// 黄孩宽度和高度一半
	private Vector2 yFamilyHalf;
	// 紫孩宽度和高度一半
	private Vector2 pFamilyHalf;
	// 屏幕大小和单位尺寸
	private Vector3 screenSize;
	// 摄像机
	private OrthographicCamera camera;

	// 星星的种类数
	private final int starKinds = 6;
	// 较量时间表，每隔1秒，次序发射
	// 最高摆动角度，超过则切换
	private final float swingLimit = 22.5f;
	// 最高的摆动速度
	private final float swingMax = 35;
	// 火箭的个数
	private final int rocketCount = 6;
	// 燃放烟花的间隔开始时间
	private final float launchDelay = 2;
	// 燃放烟花的间隔时间
	private final float launchInterval = 1;

	public IntroScreen(EBGame mng, GameOverAtlas atl, EB_Sound snd) {
		// 基类构造函数
		super();
		// 初始化变量
		manager = mng;
		assets = atl;
		sound = snd;
		// 动态加载的初始化
		init();
	}

	private void init() {
		// 初始化基础数据
		redStars = new TextureRegion[starKinds];
		yellowStars = new TextureRegion[starKinds];

		// 设定界面分辨率
		screenSize = computeViewport(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), EB_Const.screenWidth,
				EB_Const.screenHeight, 40, 24);
		// scaleX comes from the base class and is cut to an int here, so the shared unit size
		// drops any fraction.
		EB_Const.unitPixels = (int) scaleX;
		// Open GL摄像机，左边横向为正向，下边纵向为正向
		camera = new OrthographicCamera(screenSize.x, screenSize.y);
		// Centring the camera on half the viewport puts world (0,0) at the lower-left corner, so
		// every draw below uses x to the right and y upward.
		Vector3 cameraPos = new Vector3(screenSize.x / 2, screenSize.y / 2, 0);
		camera.position.set(cameraPos);

		// sprite批量渲染器
		batch3 = new SpriteBatch();

		// 定义初始摆动方向为1（右）
		dir = 1;
		swing = 0;
		// Sets the starting speed from swing 0 and dir 1: 35 - 0 = 35 degrees per second to the
		// right.
		updateSpeed();

		// 初始化较量时间表
		elapsed = 0;
		launched = 0;
		// 火箭初始为空
		rockets = new Rocket[rocketCount];
		// A null slot means that rocket has not been launched yet; render skips null slots.
		for (int i = 0; i < rocketCount; i++)
			rockets[i] = null;

	}

	private void updateSpeed() {
		// Speed falls as the board moves away from the centre, which gives a pendulum feel: 35 at
		// 0 degrees and 12.5 at the 22.5 limit. The sign follows dir, and 1 is positive.
		float speed = swingMax - Math.abs(swing);
		if (dir == 1)
			swingSpeed = speed;
		else
			swingSpeed = -speed;
	}

	// 加载完成
	@Override
	protected boolean isDone() {
		// 音乐未加载完成
		boolean done = sound.isMusicLoaded(0);
		// All three loads must be finished; music slot 0 alone is not enough.
		if (!sound.keySoundsLoaded())
			done = false;
		if (!assets.isLoaded())
			done = false;
		return done;
	}

	// 加载
	@Override
	protected void onLeave() {
		// 没有加载音乐，加载之
		if (!sound.isMusicLoaded(0)) {
			// Settings are read before the music is loaded and played. This block runs only while
			// slot 0 is not loaded, so once the music is in place a later call skips it.
			sound.loadSettings();
			sound.loadMusic(0);
			sound.playMusic(0);
		}
		// 音效没有加载，加载之
		if (!sound.keySoundsLoaded())
			sound.loadKeySounds();
		// 背景图片加载
		assets.load();
	}

	// 进场
	@Override
	protected void onEnter() {
		// 数据加载动画初始化
		for (int i = 0; i < starKinds; i++) {
			// Names take an index from 0 to 5, matching starKinds; the red and yellow arrays share
			// that index, so fire always gets a matching pair.
			redStars[i] = assets.findRegion("SStar" + i);
			yellowStars[i] = assets.findRegion("Star" + i);
		}
		board = assets.findRegion("Board");
		trigon = assets.findRegion("Trigon");
		yFamily = assets.findRegion("YFamily");
		pFamily = assets.findRegion("PFamily");
		land = assets.findRegion("Land");
	}

	// 绘制
	@Override
	protected void onDraw() {
		// 获取材质大小
		// 地面，与屏幕底部相吻合
		float unit = screenSize.z;
		// Pixel sizes are divided by screenSize.z, the pixels per world unit. For example, a
		// region 400 pixels wide at 20 pixels per unit becomes 20 units. The ground is centred on
		// x and sits on y 0.
		float w = land.getRegionWidth() / unit;
		float h = land.getRegionHeight() / unit;
		landBounds = new Rectangle(screenSize.x / 2 - w / 2, 0, w, h);
		// 吊环，居中上边沿地面，位置矩形
		w = trigon.getRegionWidth() / unit;
		h = trigon.getRegionHeight() / unit;
		// The ring overlaps the top of the ground by 0.1 units, so no gap shows between them.
		trigonBounds = new Rectangle(screenSize.x / 2 - w / 2,
				landBounds.height - 0.1f, w, h);
		// 标牌，在吊环下边，位置和大小
		boardHalf = new Vector2(board.getRegionWidth() / unit / 2,
				board.getRegionHeight() / unit / 2);
		// 黄孩，紫孩都在标牌上，所以可以先算出
		yFamilyHalf = new Vector2(yFamily.getRegionWidth() / unit / 2,
				yFamily.getRegionHeight() / unit / 2);
		// Half sizes are kept because the board and figures are positioned by their centres and
		// rotated about a shared point.
		pFamilyHalf = new Vector2(pFamily.getRegionWidth() / unit / 2,
				pFamily.getRegionHeight() / unit / 2);
		// 展板绘制位置
		boardPos = new Vector2(screenSize.x / 2, trigonBounds.y
				+ trigonBounds.height - 0.6f);
		// 黄孩绘制位置、旋转原点
		yFamilyPos = new Vector2(boardPos.x - boardHalf.x + yFamilyHalf.x,
				boardPos.y + boardHalf.y + yFamilyHalf.y);
		// The yellow figure is left-aligned and the purple one right-aligned on the board's top
		// edge. The origin is measured from the figure's own lower-left corner, which is the
		// board's top-left corner. Adding (boardHalf.x, -boardHalf.y) lands on the board centre,
		// so the figure rotates about the same point as the board and swings with it.
		yFamilyOrigin = new Vector2(boardHalf.x, -boardHalf.y);
		// 紫孩绘制位置、旋转原点
		pFamilyPos = new Vector2(boardPos.x + boardHalf.x - pFamilyHalf.x,
				boardPos.y + boardHalf.y + pFamilyHalf.y);
		// The purple figure's lower-left corner is at boardPos.x + boardHalf.x - 2*pFamilyHalf.x
		// on the board's top edge, and this offset also lands exactly on the board centre.
		pFamilyOrigin = new Vector2(-boardHalf.x + pFamilyHalf.x * 2, -boardHalf.y);
	}

	@Override
	public void resize(int width, int height) {
		// 空函数，不用修改

	}

	@Override
	public void show() {
		// 空函数，不用修改

	}

	@Override
	public void hide() {
		// 空函数，不用修改

	}

	@Override
	public void pause() {
		// 空函数，不用修改
	}

	@Override
	public void resume() {
		// 空函数，不用修改
	}

	// 运行
	@Override
	public void render(float delta) {
		// The launch schedule advances before drawing, so a rocket fired this frame is drawn in
		// the same frame.
		updateSchedule(delta);

		GL20 gl = Gdx.gl;

		// 清空缓存
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// 摄像头坐标更新和应用
		camera.update();

		// 使用笛卡尔坐标系
		batch3.getProjectionMatrix().set(camera.combined);
		batch3.begin();
		// 绘制烟花
		for (int i = 0; i < rocketCount; i++) {
			// 状态1播放音效，状态2重新发射
			if (rockets[i] != null) {
				// Rocket.update draws the rocket and returns a state: 1 plays a burst sound, and 2
				// makes fire replace the slot with a new rocket. Rockets are drawn before the
				// ground and board, so those cover them.
				int state = rockets[i].update(batch3, delta);
				if (state == 1) {
					sound.playEffect(SoundType.sndSpecialBT);
				} else if (state == 2) {
					fire(i);
				}
			}
		}
		// 绘制地面
		batch3.draw(land, landBounds.x, landBounds.y, landBounds.width,
				landBounds.height);
		// 绘制吊环
		batch3.draw(trigon, trigonBounds.x, trigonBounds.y, trigonBounds.width,
				trigonBounds.height);
		// 计算每帧所需要的摆动角度
		swing(delta);
		// 绘制展板
		batch3.draw(board, boardPos.x - boardHalf.x, boardPos.y - boardHalf.y,
				boardHalf.x, boardHalf.y, boardHalf.x * 2, boardHalf.y * 2,
				1.0f, 1.0f, swing);
		// 绘制黄孩
		batch3.draw(yFamily, yFamilyPos.x - yFamilyHalf.x, yFamilyPos.y
				- yFamilyHalf.y, yFamilyOrigin.x, yFamilyOrigin.y, yFamilyHalf.x * 2,
				yFamilyHalf.y * 2, 1.0f, 1.0f, swing);
		// 绘制紫孩
		batch3.draw(pFamily, pFamilyPos.x - pFamilyHalf.x, pFamilyPos.y
				- pFamilyHalf.y, pFamilyOrigin.x, pFamilyOrigin.y, pFamilyHalf.x * 2,
				pFamilyHalf.y * 2, 1.0f, 1.0f, swing);
		batch3.end();
	}

	// 燃放烟花
	private void updateSchedule(float deltaTime) {
		// elapsed is never reset, so the schedule counts from init.
		elapsed += deltaTime;
		if (launched < rocketCount) {
			// Slot n launches once elapsed reaches 2 + n seconds: slot 0 at 2 s and slot 5 at 7 s.
			// Only one rocket launches per call, so if a long frame crosses two thresholds the
			// second launch waits for the next frame.
			if ((elapsed - launchDelay) / launchInterval >= launched) {
				launched++;
				// launched is incremented first, so the slot index is the old count.
				fire(launched - 1);
			}
		}
	}

	// 发射烟花
	private void fire(int idx) {
		// 横向位置在屏幕1/6到5/6之间随机
		float x = (float) (Math.random() * screenSize.x * 2 / 3 + screenSize.x
				/ 6);
		// 0-5随机
		int rdm = (int) (Math.random() * starKinds);
		// 发射源带速度
		rockets[idx] = new Rocket(yellowStars[rdm], redStars[rdm], x, -3,
				screenSize.z);
		// x is uniform in [w/6, 5w/6), for example 6.67 to 33.33 for a 40-unit width. The star
		// index is 0 to 5 because Math.random stays below 1. The rocket starts at y -3, below the
		// view, and this sound plays for every shot, relaunches included.
		sound.playEffect(SoundType.sndCannon);
	}

	private void swing(float deltaTime) {
		// Worked step: at swing 20 moving right the speed is 15, so a 0.2 s frame gives 23. That
		// is clamped to 22.5, dir flips to 0, and the next speed becomes -12.5.
		swing += swingSpeed * deltaTime;
		if (swing >= swingLimit) {
			swing = swingLimit;
			// On about half the hits at the right limit the yellow figure's sound plays; the left
			// limit does the same for the purple figure.
			if (randomBool())
				sound.playEffect(SoundType.sndYBabySmile);
			dir = 0;
		} else if (swing <= -swingLimit) {
			swing = -swingLimit;
			if (randomBool())
				sound.playEffect(SoundType.sndPBabySmile);
			dir = 1;
		}
		// Speed is recomputed every frame because it depends on the current angle as well as the
		// direction.
		updateSpeed();
	}

	private boolean randomBool() {
		// Casting a value in [0, 2) to int gives 0 or 1 with about equal chance.
		return (int) (Math.random() * 2) == 1;
	}

	@Override
	public void dispose() {
		batch3.dispose();
	}

	// 直接跳入章节画面
	@Override
	public boolean keyDown(int keycode) {
		// Any key goes straight to the chapter screen; returning false reports the event as
		// unhandled.
		manager.openChapterScreen();
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// 空函数，不用修改
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		// 空函数，不用修改
		return false;
	}

	// 直接跳入章节画面
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// A touch acts the same as a key press.
		manager.openChapterScreen();
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// 空函数，不用修改
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// 空函数，不用修改
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {
		// 空函数，不用修改
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		// 空函数，不用修改
		return false;
	}

	@Override
	public void update() {
		// 空方法，无需修改

	}

}
