/*
 * Runs the level editor, with a palette of bodies on the left, a button panel on the right and the
 * level's objects between them, in a world 42.7 by 24 units. The constructor loads the level from
 * a fixed path or, failing that, resets it. A touch goes first to the palette, then to a level
 * object, then to a button. A following drag creates an object from the palette, moves a button's
 * slider, or moves the selected object, and touchUp ends the palette or button gesture. Keys
 * nudge, resize, rotate, cycle or delete the current selection.
 */
package com.selvorix.EB.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector3;
import com.selvorix.EB.World.LevelWorld;
import com.selvorix.EB.World.WorldObject;
import com.selvorix.EB.frame.EBGame;
import com.selvorix.EB.frame.EB_Const.BodyName;
import com.selvorix.EB.frame.EB_Const.BtnType;
import com.selvorix.EB.widget.BodyPalette;
import com.selvorix.EB.widget.ButtonPanel;
import com.selvorix.atlas.DesignAtlas;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.BaseScreen;

/*
 * EB_Editor 设计地图关卡代码编辑界面
 */
public class LevelEditorScreen extends BaseScreen {
	// SDCard上保存关卡文件名
	private String mapPath = "/sdcard/level.map";

	/**
	 * Step size toggle. When set, moves are 0.5 and turns 15 degrees; otherwise 0.05 and 5. Key
	 * CONTROL_LEFT flips it, but only while an object is selected.
	 */
	private boolean fineMode = false;

	private EBGame manager;
	private DesignAtlas context;
	private GameAtlases atlas;
	private TextureRegion baseMap;
	private BodyPalette palette;
	private ButtonPanel buttons;
	private OrthographicCamera camera;
	private SpriteBatch batch2;
	private ImmediateModeRenderer20 renderer;
	private LevelWorld level;
	private Vector3 touchPoint;
	/**
	 * Palette body being dragged, or NoObject; cleared on touchUp or once the body has been placed
	 * in the level.
	 */
	private BodyName draggedBody;
	// 当前选中的对象
	private WorldObject selected;
	/**
	 * Button under the current touch, or btnNone; while it is set, drags go to that button's
	 * slider.
	 */
	private BtnType pressedButton;
	// 背景状态，包括2中
	private int phase;

	public LevelEditorScreen(EBGame mng, DesignAtlas designAtlas, GameAtlases atl) {
		// 基类构造函数
		super();
		// 初始化变量
		manager = mng;
		context = designAtlas;
		atlas = atl;
		// 预加载图片
		context.load();
		atlas.loadGame(1);
		// 预加载背景
		baseMap = atlas.getBackgroundRegion("BaseMap");
		// 各控件对象
		// 左边物体面板
		palette = new BodyPalette(context, 0, 10);
		// 右边按钮面板
		buttons = new ButtonPanel(context, -1.35f, 41.35f, 24f);
		// 各组件初始化
		camera = new OrthographicCamera(42.7f, 24f);
		// The 42.7-unit view centred on x 20 spans -1.35 to 41.35, the same edges given to the
		// button panel and used for the background; y spans 0 to 24.
		camera.position.set(20, 12, 0);
		batch2 = new SpriteBatch();
		// Line renderer with per-vertex colours but no normals or texture coordinates, used for
		// the guide lines.
		renderer = new ImmediateModeRenderer20(false, true, 0);
		// 世界对象初始化
		level = new LevelWorld(atlas, null, false);
		// 加载之前保存的关卡
		if (!level.loadLevel(mapPath))
			level.resetObjects();
		// 触摸点初始化
		touchPoint = new Vector3();
		// 左边中无信标
		draggedBody = BodyName.NoObject;
		// 右边工具没有按下
		pressedButton = BtnType.btnNone;
		// 无被选对象
		selected = null;
		// 注册输入的消息
		Gdx.input.setInputProcessor(this);
	}

	// 设置选择器
	private void select(WorldObject object) {
		// The old object's flag is cleared before the new one is flagged. The panel is rebound
		// even for null, so it shows that there is no target.
		if (selected != null)
			selected.setSelected(false);
		selected = object;
		if (selected != null)
			selected.setSelected(true);
		buttons.bindTarget(selected);
	}

	@Override
	public void render(float deltaTime) {
		// 使用gdx的图形接口
		GL20 gl = Gdx.gl;
		// 清空屏幕
		if (phase % 2 == 0) {
			// An even phase clears to black. An odd phase instead draws the background image over
			// the whole visible rectangle, -1.35 to 41.35 by 0 to 24. phase changes only through
			// btnTran when nothing is selected.
			gl.glClearColor(0f, 0f, 0f, 1f);
			gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		} else {
			// 使用笛卡尔坐标系
			batch2.getProjectionMatrix().set(camera.combined);
			batch2.begin();
			batch2.draw(baseMap, -1.35f, 0, 42.7f, 24f);
			batch2.end();
		}

		// 摄像头坐标更新和应用
		camera.update();
		// 使用单一颜色画线段
		renderer.begin(camera.combined, GL20.GL_LINES);
		// 绘制左边竖线
		renderer.color(1f, 1f, 1f, 1f);
		// Under GL_LINES each pair of vertices forms one segment; these white guides stand at x
		// -0.7 and x 40.7 beside the panels.
		renderer.vertex(-0.7f, 11, 0);
		renderer.vertex(-0.7f, 1, 0);
		// 绘制右边竖线
		renderer.color(1f, 1f, 1f, 1f);
		renderer.vertex(40.7f, 23, 0);
		renderer.vertex(40.7f, 13, 0);
		// 绘制右边竖线
		renderer.color(1f, 1f, 1f, 1f);
		renderer.vertex(40.7f, 11, 0);
		renderer.vertex(40.7f, 1, 0);
		// 绘制保护区域左右两条边
		renderer.color(1f, 0f, 0f, 1f);
		// Red lines at x 0 and x 40 run the full height, marking the edges of the play area.
		renderer.vertex(0, 0, 0);
		renderer.color(1f, 0f, 0f, 1f);
		renderer.vertex(0, 24, 0);
		renderer.color(1f, 0f, 0f, 1f);
		renderer.vertex(40, 0, 0);
		renderer.color(1f, 0f, 0f, 1f);
		renderer.vertex(40, 24, 0);
		// 绘制弹弓区域两条边框
		renderer.color(0f, 1f, 0f, 1f);
		// Green segments along x 10 and y 10 close off the 10 by 10 square in the lower-left
		// corner.
		renderer.vertex(10, 0, 0);
		renderer.color(0f, 1f, 0f, 1f);
		renderer.vertex(10, 10, 0);
		renderer.color(0f, 1f, 0f, 1f);
		renderer.vertex(0, 10, 0);
		renderer.color(0f, 1f, 0f, 1f);
		renderer.vertex(10, 10, 0);
		// 线性渲染结束
		renderer.end();
		// 变换坐标系
		batch2.getProjectionMatrix().set(camera.combined);
		// Level objects are drawn last, so they appear over the panels.
		batch2.begin();
		// 绘制右边按钮
		buttons.drawButtons(batch2);
		// 绘制可选的物理对象
		palette.drawBodies(batch2);
		// 绘制关卡中的对象
		level.drawObjects(batch2);
		batch2.end();
	}

	@Override
	public void resize(int width, int height) {
		// 空方法，不用修改
	}

	@Override
	public void update() {
		// 空方法
	}

	@Override
	public boolean keyDown(int keycode) {
		// This press's move step dx and turn step da come from fineMode.
		float dx, da;
		boolean processed = false;
		if (fineMode) {
			dx = 0.5f;
			da = 15;
		} else {
			dx = 0.05f;
			da = 5;
		}
		// With nothing selected every key is ignored and false is returned.
		if (selected != null) {
			switch (keycode) {
			case Keys.DPAD_RIGHT:
				// 方向键右
				selected.setX(selected.getX() + dx);
				break;
			case Keys.DPAD_LEFT:
				// 方向键左
				selected.setX(selected.getX() - dx);
				break;
			case Keys.DPAD_UP:
				// 方向键上
				selected.setY(selected.getY() + dx);
				break;
			case Keys.DPAD_DOWN:
				// 方向键下
				selected.setY(selected.getY() - dx);
				break;
			case Keys.SPACE:
				// 空格键选择下一个对象
				select(level.nextObject());
				break;
			case Keys.DEL:
				// 如果是可删除对象
				if (selected.getBodyName().compareTo(BodyName.DynamicBall) >= 0) {
					level.removeObject(selected);
					select(null);
				}
				break;
			case Keys.F2:
				// 减小宽度，不小于0
				float size = selected.getSizeX() - dx;
				// Width is clamped at 0: for example, 0.03 minus a 0.05 step gives 0.
				if (size < 0)
					size = 0;
				selected.setSizeX(size);
				break;
			case Keys.HOME:
				// 增大宽度
				selected.setSizeX(selected.getSizeX() + dx);
				break;
			case Keys.PAGE_DOWN:
				float angle = selected.getAngle() - da;
				// Going below 0 jumps to 360 instead of wrapping: 3 minus 5 becomes 360, and the
				// next press gives 355.
				if (angle < 0)
					angle = 360;
				selected.setAngle(angle);
				break;
			case Keys.PAGE_UP:
				angle = selected.getAngle() + da;
				// Reaching 360 or more jumps to 0: 358 plus 5 gives 0, not 3.
				if (angle >= 360)
					angle = 0;
				selected.setAngle(angle);
				break;
			case Keys.CONTROL_LEFT:
				// 切换调整步长
				fineMode = !fineMode;
				break;
			}
			// 更新工具栏表
			buttons.bindTarget(selected);
			processed = true;
		}
		return processed;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// 获取触摸点
		touchPoint.set(x, y, 0);
		// 将屏幕坐标转换到OpenGES的坐标系
		camera.unproject(touchPoint);
		// 选中左边信标
		draggedBody = palette.bodyAt(touchPoint.x, touchPoint.y);
		// unproject has already turned the screen point into world units. The palette gets first
		// claim, and picking a palette body drops the current selection.
		if (draggedBody != BodyName.NoObject) {
			// 不选择场景中对象
			select(null);
		} else {
			// A level object under the point takes priority over the buttons.
			WorldObject obj = level.findObjectAt(touchPoint.x, touchPoint.y);
			if (obj != null)
				select(obj);
			else {
				// 选择右边工具栏某个按钮
				pressedButton = buttons.buttonAt(touchPoint.x, touchPoint.y);
				// Touching empty space deselects.
				if (pressedButton == BtnType.btnNone) {
					select(null);
				} else if (pressedButton == BtnType.btnDel) {
					// Same deletion rule as the DEL key.
					if (selected != null
							&& selected.getBodyName().compareTo(
									BodyName.DynamicBall) >= 0) {
						level.removeObject(selected);
						select(null);
					}
				} else if (pressedButton == BtnType.btnTran) {
					// btnTran has two uses: with a selection it bumps that object's hit count, and
					// without one it switches the background between black and the image.
					if (selected != null)
						selected.incrementHitCount();
					else
						phase++;
				} else if (pressedButton == BtnType.btnSave) {
					// Writes to the same fixed path the constructor reads.
					level.saveLevel(mapPath);
				} else if (pressedButton == BtnType.btnClear) {
					level.resetObjects();
				} else if (pressedButton == BtnType.btnBack) {
					manager.openChapterScreen();
				}
			}
		}
		// Every touch is reported as handled.
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Ending the gesture clears both the palette drag and the button press, so the next drag
		// moves the selection instead.
		if (draggedBody != BodyName.NoObject) {
			draggedBody = BodyName.NoObject;
		}
		if (pressedButton != BtnType.btnNone) {
			pressedButton = BtnType.btnNone;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// 获取触摸点
		touchPoint.set(x, y, 0);
		// 将屏幕坐标转换到OpenGES的坐标系
		camera.unproject(touchPoint);
		if (draggedBody != BodyName.NoObject) {
			// The palette body becomes a level object at the first drag point right of x 11.35 or
			// above y 10, clear of the palette.
			// Clearing draggedBody then sends the rest of the drag to moving the new object.
			if (touchPoint.x > 11.35 || touchPoint.y > 10) {
				WorldObject obj = level.createObject(draggedBody, touchPoint.x,
						touchPoint.y);
				select(obj);
				draggedBody = BodyName.NoObject;
			}
		} else if (pressedButton != BtnType.btnNone) {
			// While a button is held, drag positions go to its slider instead of moving objects.
			buttons.applySlider(pressedButton, touchPoint.x, touchPoint.y);
		} else if (selected != null) {
			// With no palette drag or held button, the selected object follows the touch point.
			selected.setPosition(touchPoint.x, touchPoint.y);
		}
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public void show() {
		// 无具体实现
	}

	@Override
	public void hide() {
		// 无具体实现
	}

	@Override
	public void pause() {
		// 无具体实现
	}

	@Override
	public void resume() {
		// 无具体实现
	}

	@Override
	public void dispose() {
		// Releases the batch and the line renderer.
		batch2.dispose();
		renderer.dispose();
	}

	@Override
	public boolean updateAndCheck() {
		// 无具体实现
		return false;
	}

	@Override
	public void restart() {
		// 无具体实现
	}

	@Override
	public void cleanup() {
		// 无具体实现
	}

	@Override
	protected boolean isDone() {
		// 无具体实现
		return false;
	}

	@Override
	protected void onLeave() {
		// 无具体实现
	}

	@Override
	protected void onEnter() {
		// 无具体实现
	}

	@Override
	protected void onDraw() {
		// 无具体实现
	}
}
