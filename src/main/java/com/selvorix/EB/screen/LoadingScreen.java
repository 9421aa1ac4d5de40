/*
 * Shows a centred loading image for five rendered frames, then hands off to the screen given
 * through setNextScreen. Before the hand-off the next screen is told to restart when mode is 0, or
 * to clean up for any other mode. onLeave loads the atlas and resets the frame count, and onEnter
 * looks up the image that render draws.
 */
package com.selvorix.EB.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.selvorix.EB.frame.EBGame;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.atlas.LoadingAtlas;
import com.selvorix.effect.BaseScreen;

/*
 * 加载界面
 */
public class LoadingScreen extends BaseScreen {
	// 加载完成后切换到的界面
	private BaseScreen nextScreen;
	private SpriteBatch batch4;
	// 屏幕大小
	private Vector3 screenSize;
	private OrthographicCamera camera;
	private TextureRegion loadingTexture;
	private int frameCount;
	private LoadingAtlas assets;
	private EBGame manager;
	private int mode;

	public LoadingScreen(EBGame manager, LoadingAtlas assets, int mode) {
		// 基类构造函数
		super();
		this.assets = assets;
		this.manager = manager;
		this.mode = mode;
		init();
	}

	private void init() {
		// 设定界面分辨率
		screenSize = computeViewport(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), EB_Const.screenWidth,
				EB_Const.screenHeight, 40, 24);
		// The base-class scaleX is cut to an int and stored as the shared unit size.
		EB_Const.unitPixels = (int) scaleX;

		// Open GL摄像机，左边横向为正向，下边纵向为正向
		camera = new OrthographicCamera(screenSize.x, screenSize.y);
		// Centring the camera on half the viewport makes world (0,0) the lower-left corner.
		camera.position.set(screenSize.x / 2, screenSize.y / 2, 0);

		// sprite批量渲染器
		batch4 = new SpriteBatch();
	}

	// 待切换屏幕
	public void setNextScreen(BaseScreen screen) {
		// Must be set before the fifth frame, because switchScreen calls it without a null check.
		nextScreen = screen;
	}

	@Override
	protected boolean isDone() {
		// 一直为否，待时间切换至其它界面
		return false;
	}

	@Override
	protected void onLeave() {
		// 预加载
		assets.load();
		// Resetting the count here restarts the five-frame wait each time loading begins.
		frameCount = 0;
	}

	@Override
	protected void onEnter() {
		// 数据加载动画初始化
		loadingTexture = assets.findRegion("loading");
	}

	@Override
	protected void onDraw() {
		// 空函数，无需实现
	}

	@Override
	public void render(float deltaTime) {
		GL20 gl = Gdx.gl;

		// 摄像头坐标转换
		camera.update();

		// 清空画布
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// 使用缩放后的笛卡尔坐标系
		batch4.getProjectionMatrix().set(camera.combined);
		// The image is 6.4 by 1.6 units, centred in x and placed a fifth of the way up; with a
		// 40-unit width it starts at x 16.8.
		batch4.begin();

		// 绘制加载字样
		batch4.draw(loadingTexture, (screenSize.x - 6.4f) / 2, screenSize.y / 5,
				6.4f, 1.6f);

		batch4.end();

		frameCount += 1;

		// 5帧之后切换到下一个界面
		if (frameCount >= 5) {
			// frameCount is not reset here, so every later frame also calls switchScreen.
			switchScreen();
		}
	}

	// 切换到下一个界面
	private void switchScreen() {
		// 模式为0时重新开始
		if (mode == 0) {
			// Mode 0 restarts the next screen; any other mode cleans it up instead.
			nextScreen.restart();
		} else {
			// 否则执行清理
			nextScreen.cleanup();
		}
		manager.setActiveScreen(nextScreen);
	}

	@Override
	public void dispose() {
		// Releases both the atlas and the batch.
		assets.dispose();
		batch4.dispose();
	}

	@Override
	public boolean updateAndCheck() {
		// 无需实现
		return false;
	}

	@Override
	public void cleanup() {
		// 无需实现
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

	@Override
	public boolean keyDown(int keycode) {
		// 不处理这些事件
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// 空函数
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		// 空函数
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// 空函数
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// 空函数
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// 空函数
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {
		// 空函数
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		// 空函数
		return false;
	}

	@Override
	public void update() {
		// 无需实现
	}

}
