/*
 * Plays one numbered story scene on a full-screen canvas. The constructor chooses up to three
 * sprite images with their start offsets, per-frame velocities and frame counts, builds a list of
 * dialogue pages, and may start a MIDI player. Each paint calls update to advance motion and text
 * scrolling, then draws the sprites inside a 130-pixel window, blacks out everything around it,
 * and draws the frame and the current page. It then schedules a RepaintTask on the shared Timer so
 * paints come roughly 140 ms apart. Key presses, the skip command and the 3-second auto-advance
 * step through the pages or set finished, which the next paint turns into teardown.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class CutScene extends Canvas implements CommandListener {
	private Command skipCommand = new Command("跳过剧情", Command.ITEM, 1);

	/**
	 * Told the scene is over through cutSceneOver; its options.soundEnabled decides whether music
	 * is created at all.
	 */
	private Epos host;
	//动画刷新调度，时间是140ms
	private Timer timer = new Timer();

	/**
	 * The one pending repaint task. paint cancels it before scheduling a new one, so paint keeps
	 * at most one queued.
	 */
	private RepaintTask repaintTask = null;
	//剧情是否结束
	private boolean finished = false; 
	//上次绘制发起的时间
	private long lastPaintTime = 0;

	private int canvasWidth = 0;
	private int canvasHeight = 0;

	/**
	 * Loaded once in the constructor; it stays null if loading fails.
	 */
	private Image frameImage;

	// SPRITES
	private Image[] sceneImages = new Image[3];
	//位置
	private int[] imageX = new int[3];
	private int[] imageY = new int[3];
	//位移速度
	private int[] imageDeltaX = new int[3];
	private int[] imageDeltaY = new int[3];
	// number of frames left to move
	private int[] remainingFrames = new int[3];
	// number of dialogue lines to wait before moving
	private int[] imageDelay = new int[3];
	// whether to make the sprite shake when being drawn
	private boolean[] imageShakes = new boolean[3];
	//随机数，用于抖动
	private final Random random = new Random();
	//字体
	private final Font font = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Pixel height of one text line, used both for line spacing and for how far a page has to
	 * scroll.
	 */
	private final int lineHeight = font.getHeight();
	//所有对白
	private Vector dialogues = new Vector();
	//当前播放进度
	private int dialogueIndex = 0;
	//对白滚动用的
	private int textOffset = 0;

	// 对白完成后停留的开始时间
	private long pauseStartTime = 0;
	//对白完成
	private boolean lineComplete = false;

	/**
	 * Stays null when sound is off or creation fails, and paint checks for null before stopping
	 * it.
	 */
	private Player player = null;

	/**
	 * Scene data exists for scene numbers 1, 3, 4, 5, 6, 8, 9, 10, 11, 12, 14 and 15. Any other
	 * number sets finished, so the first paint ends the scene at once.
	 */
	public CutScene(int scene, Epos host) {
		this.host = host;
		Dialogue dialogue = null;

		setFullScreenMode(true);
		setCommandListener(this);
		addCommand(skipCommand);

		//数据初始化
		for (int i = 2; i >= 0; i--) {
			sceneImages[i] = null;
			imageX[i] = 0;
			imageY[i] = 0;
			imageDeltaX[i] = 0;
			imageDeltaY[i] = 0;
			remainingFrames[i] = 0;
			imageShakes[i] = false;
		}

		// A load failure is only printed.
		try {
			frameImage = Image.createImage("/images/frame.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 按场景布置图片和对白
		switch (scene) {
		case 1: // 楔子
			try {
				sceneImages[0] = Image.createImage("/images/nightfall.png");
				sceneImages[2] = Image.createImage("/images/athena.png");
				sceneImages[1] = Image.createImage("/images/sleep.png");

				//绘制顺序为0,1,2
				//0暂时没上下左右位移。
				imageDelay[2] = 1;

				imageY[1] = 90;
				imageDeltaY[1] = -1;
				// Sprite 1 rises one pixel per frame for 19 frames, from y=90 to y=71.
				remainingFrames[1] = 19;

				imageY[2] = 5;
				imageX[2] = 140;
				imageDeltaX[2] = -2;
				// Once its delay is used up, sprite 2 slides from x=140 to x=60 over 40 frames
				// (140 - 2*40).
				remainingFrames[2] = 40;

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
						"王子紧张地睡觉",
						"梦见他的情人流泪"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
						"雅典娜实现他的梦想",
						"他的负担,该释放了.,",
						"现在,她低声对他说:"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
						"抓住你的弓缓缓上升",
						"戴上你的头盔,",
						"Ereniki不在这里!"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
						"因此,王子匆忙醒来,",
						"思考雅典娜说的话,",
						"我们的故事从这里开始."
				};
				dialogues.addElement(dialogue);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				// This scene has only a still background: no deltas or frame counts are set, so
				// nothing moves.
				sceneImages[0] = Image.createImage("/images/inn.png");

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"他找到他的亲属...",
					"他走访了附近旅店.",
					"服务员说出了关于他的爱:"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"王子,哦,你迟到了!",
					"你不应该等待第二个！"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"..我看到你的爱人进去了",
					"附近神殿的大门"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"..她为了祈祷赫菲斯 托斯",
					"但是我担心她!", "你要知道,她现在危 险！"
				};
				dialogues.addElement(dialogue);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 4:
		case 5:
			try {
				sceneImages[0] = Image.createImage("/images/dream.png");
				sceneImages[1] = Image.createImage("/images/aphrodite.png");

				// The background slides 30 pixels left over 15 frames, while sprite 1 drifts right
				// from x=15 to x=25 over 10 frames.
				imageDeltaX[0] = -2;
				remainingFrames[0] = 15;

				imageX[1] = 15;
				imageDeltaX[1] = 1;
				remainingFrames[1] = 10;

				imageY[1] = 5;

				// Scenes 4 and 5 share images and motion and differ only in their pages.
				if (scene == 4) {
					dialogue = new Dialogue();
					dialogue.lines = new String[] { "哦,你很强.", "你依旧错误!" };
					dialogues.addElement(dialogue);

					dialogue = new Dialogue();
					dialogue.lines = new String[] { "这是个神殿,",
							"你的追求是什么...", "离开恐怖的巢穴..." };
					dialogues.addElement(dialogue);

					dialogue = new Dialogue();
					dialogue.lines = new String[] { "放松仇恨和眼泪...",
							"让我带走你的恐惧." };
					dialogues.addElement(dialogue);

					dialogue = new Dialogue();
					dialogue.lines = new String[] { "被遗忘,放手,",
							"让我带走你的弓" };
					dialogues.addElement(dialogue);
				} else {
					dialogue = new Dialogue();
					dialogue.lines = new String[] { "再次来到阿芙罗狄蒂,",
							"鄙视与不屑:" };
					dialogues.addElement(dialogue);

					dialogue = new Dialogue();
					dialogue.lines = new String[] { "我给你一个选择,",
							"你有没有听到我的声 音！", "蒙蔽你的固执追求！" };
					dialogues.addElement(dialogue);

					dialogue = new Dialogue();
					dialogue.lines = new String[] { "不要在墓穴降落!",
							"永远找不到你的朋友", "你可以加入!" };
					dialogues.addElement(dialogue);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 6: // 雅典娜 
			try {
				sceneImages[0] = Image.createImage("/images/dream.png");
				sceneImages[1] = Image.createImage("/images/athena.png");

				imageDeltaX[0] = -2;
				remainingFrames[0] = 15;

				imageX[1] = 15;
				imageDeltaX[1] = 1;
				remainingFrames[1] = 10;
				imageY[1] = 5;

				dialogue = new Dialogue();
				dialogue.lines = new String[] { "你赢得了我的尊重",
						"我告诉你,我会后悔." };
				dialogues.addElement(dialogue);		
				
				dialogue = new Dialogue();
				dialogue.lines = new String[] { "斯托斯你的爱人...",
						"她是附近的某个地方保存" };
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] { "我对你有信心, 我的朋友,",
						"熊一直记在心里,", "兄弟去战斗!" };
				dialogues.addElement(dialogue);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 8:
			try {
				sceneImages[0] = Image.createImage("/images/hellbg.png");
				sceneImages[1] = Image.createImage("/images/hephaestustalks.png");

				imageX[1] = 0;
				imageY[1] = 36;

				// The background starts 40 pixels left of the window and moves right one pixel per
				// frame for 20 frames, ending at x=-20.
				imageX[0] = -40;
				imageDeltaX[0] = 1;
				remainingFrames[0] = 20;

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"你赢得了所有挑战",
					"但你的命运很可惜.",
					"您将结束仇恨:"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"我曾给她撇在阴间,",
					"一个良好的令牌",
					"她让他继续或被杀"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"但我亲眼看到你打架",
					"你对她的爱是光明.",
					"所以,我给你这样选择："
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"滚开,我要长期居住!",
					"从这门下去", "你肯定会遇到地狱."
				};
				dialogues.addElement(dialogue);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 9:
		case 14:
			try {
				sceneImages[0] = Image.createImage("/images/hellbg.png");
				sceneImages[1] = Image.createImage("/images/ereniki.png");

				imageX[0] = -40;
				imageDeltaX[0] = 1;
				remainingFrames[0] = 20;

				imageX[1] = -20;
				imageDeltaX[1] = 2;
				remainingFrames[1] = 20;
				// paint gives this sprite a random 1- or 2-pixel horizontal jitter on about one
				// frame in ten.
				imageShakes[1] = true;

				if (scene == 9) {
					dialogue = new Dialogue();
					dialogue.lines = new String[] { "我感觉到他的力量.",
							"这些死亡走廊", "引导他走向光明!" };
					dialogues.addElement(dialogue);
				} else if (scene == 14) {
					dialogue = new Dialogue();
					dialogue.lines = new String[] {
						"Bodeas,我感觉你不是.",
						"什么是深刻             ",
						"\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0这是你的想法？"
					};
					dialogues.addElement(dialogue);

					dialogue = new Dialogue();
					dialogue.lines = new String[] {
						"我还可以保护我爱人.",
						"从邪恶的心渐渐...",
						"                   平手?"
					};
					dialogues.addElement(dialogue);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 10:
		case 12:
			try {
				sceneImages[0] = Image.createImage("/images/dream.png");
				sceneImages[1] = Image.createImage("/images/aphrodite.png");

				imageDeltaX[0] = -2;
				remainingFrames[0] = 15;

				imageX[1] = 15;
				imageDeltaX[1] = 1;
				remainingFrames[1] = 10;

				imageY[1] = 5;

				if (scene == 10) {
					dialogue = new Dialogue();
					dialogue.lines = new String[] { "我钦佩你的心",
							"我会在你的途中帮你" };
					dialogues.addElement(dialogue);

					dialogue = new Dialogue();
					dialogue.lines = new String[] { "我会软化爱的痛苦",
							"不保存只会徒劳!" };
					dialogues.addElement(dialogue);
				} else {
					dialogue = new Dialogue();
					dialogue.lines = new String[] { "Bodeas,你只觉得",
							"在地狱里带来的创伤" };
					dialogues.addElement(dialogue);

					dialogue = new Dialogue();
					dialogue.lines = new String[] { "我会站在你身边",
							"我的权力可能下滑." };
					dialogues.addElement(dialogue);

					dialogue = new Dialogue();
					dialogue.lines = new String[] { "黑暗的社会已经被侵 蚀",
							"甚至权力的神" };
					dialogues.addElement(dialogue);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 11:
			try {
				sceneImages[0] = Image.createImage("/images/hellbg.png");
				sceneImages[1] = Image.createImage("/images/ereniki.png");
				sceneImages[2] = Image.createImage("/images/hadesback.png");

				imageX[0] = -40;
				imageDeltaX[0] = 1;
				remainingFrames[0] = 20;

				imageX[1] = -20;
				imageDeltaX[1] = 2;
				remainingFrames[1] = 16;
				imageShakes[1] = true;

				imageX[2] = 130;
				imageY[2] = 60;
				remainingFrames[2] = 25;
				imageDeltaX[2] = -2;

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"你是年轻的傻瓜",
					"亲爱的战斗仆从,"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"他的追求似乎是很好",
					"他的心不会纯洁",
					"如果他离开你的地方!"
				};
				dialogues.addElement(dialogue);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 15:
			try {
				sceneImages[0] = Image.createImage("/images/hellbg.png"); // 地狱的图片
				sceneImages[1] = Image.createImage("/images/finale.png");
				sceneImages[2] = Image.createImage("/images/hadesback.png");

				imageDeltaX[0] = -1;
				remainingFrames[0] = 25;

				// Sprite 1 starts only after 6 page advances, which puts it on the 7th and last
				// page, and sprite 2 after 4. Each then moves one pixel per frame.
				imageDelay[1] = 6;
				imageDeltaX[1] = -1;
				remainingFrames[1] = 130;

				imageX[2] = 80;
				imageY[2] = 60;
				remainingFrames[2] = 50;
				
				imageDeltaX[2] = 1;
				imageDelay[2] = 4;

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"那是真的爱你吗?..",
					"这是一个你知道字:"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"你会离开,",
					"                不会回来",
					"我会撕碎你的灵魂.."
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"我们应当符合",
					"\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0命运的指令",
					"我相信,命运在她手中:"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"这不会太久,,,",
					"直到你来到地狱!"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"Ereniki我们必须去,",
					"我心已扭曲,但我知道："
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"当我们永恒的爱情誓言",
					"当我们凝视天上的星光,",
					"我感觉一个整体"
				};
				dialogues.addElement(dialogue);

				dialogue = new Dialogue();
				dialogue.lines = new String[] {
					"有危险",
					"我们将共同克服"
				};
				dialogues.addElement(dialogue);

			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		// No pages are added, so only the teardown in paint runs.
		default:
			finished = true;
			break;
		}

		String midi = "/sound/slow.mid"; // 音乐

		// Scenes above 7 switch to the second track.
		if (scene > 7) {
			midi = "/sound/hell.mid";
		}

		try {
			Thread.sleep(20);
		} catch (InterruptedException ie) {
		}

		canvasWidth = getWidth();
		canvasHeight = getHeight();
		// The first page starts 3*lineHeight above the bottom edge, so it is already visible.
		// Later pages start at 0 and scroll in from below.
		textOffset = 3 * lineHeight;

		// An IOException can only come from createPlayer, so player stays null then. A
		// MediaException explicitly clears it, so in both cases no music plays.
		if (host.options.soundEnabled) {
			try {
				player = Manager.createPlayer(
					getClass().getResourceAsStream(midi), "audio/midi"
				);
				player.realize();
				player.prefetch();
				player.start();
			} 
			catch (IOException ie) { 
			} 
			catch (MediaException me) {
				player = null;
			}
		}
	}

	/**
	 * Each call cancels the pending repaint, advances one step, draws, and schedules the next
	 * paint. Once finished is set, it tears down instead.
	 */
	public final void paint(Graphics g) {
		int lineY = 0;

		if (repaintTask != null) {
			repaintTask.cancel();
			repaintTask = null;
		}

		// 只在剧情未结束时更新
		if (!finished) {
			// update runs before drawing, so each frame shows the positions after this step's
			// movement and scroll.
			update();

			g.setColor(0x0);

			// frameX centres the 130-pixel window, and all sprite x offsets are relative to it; on
			// a 176-pixel-wide canvas it is (176-130)>>1 = 23.
			int frameX = (canvasWidth - 130) >> 1;

			for (int i = 0; i < 3; i++) {
				if (sceneImages[i] != null) {
					int shake = 0;

					if (imageShakes[i]) {
						if (random.nextInt(10) == 0) {
							shake = 1 + random.nextInt(2);
						}
					}
					// Sprites are drawn in index order 0, 1, 2, so later ones cover earlier ones.
					// The y position includes the 4-pixel top margin.
					g.drawImage(sceneImages[i], frameX + imageX[i] + shake, (4
							+ imageY[i]), 0);
				}
			}

			// 用fill方法切割出窗口边界
			g.fillRect(0, 4, frameX, 134);// 左边
			g.fillRect(frameX + 130, 4, canvasWidth - frameX - 130, 134);// 右边
			g.fillRect(0, 138, canvasWidth, canvasHeight - 134);// 底。
			g.fillRect(0, 0, canvasWidth, 4);// 顶

			// The frame is centred as a 134-pixel-wide image, two pixels wider than the window on
			// each side.
			g.drawImage(frameImage, (canvasWidth - 134) >> 1, 4, 0);

			g.setFont(font);

			//对白
			if (dialogueIndex < dialogues.size()) {
				Dialogue d = (Dialogue) dialogues.elementAt(dialogueIndex);
				g.setColor(d.color);

				for (int i = 0; i < d.lines.length; i++) {
					// textOffset is the distance from the bottom edge up to the first line. With
					// height 208, lineHeight 16 and offset 48, lines sit at y=160, 176 and 192.
					lineY = (canvasHeight - textOffset) + (i * lineHeight);

					g.drawString(d.lines[i],
							(canvasWidth - font.stringWidth(d.lines[i])) >> 1,
							lineY, 0);
				}
			}

			//约每140ms重绘一次
			long currentTime = System.currentTimeMillis();
			repaintTask = new RepaintTask(this);
			// The delay is 140 ms minus the time since the last paint, but at least 1 ms. If the
			// last paint was 100 ms ago, the next comes in 40 ms. On the first paint lastPaintTime
			// is 0, so the delay clamps to 1.
			timer.schedule(repaintTask, Math.max(1, 140 - currentTime + lastPaintTime));
			lastPaintTime = currentTime;
		}
		else {
			// This branch schedules no further repaint, so the animation loop ends here. Skip, key
			// presses and auto-advance only set finished; stopping and closing the music, cancelling
			// the timer and host.cutSceneOver() happen on the next paint.
			if (player != null) {
				try {
					player.stop();
				} catch (MediaException me) {
				}
				player.close();
			}
			timer.cancel();
			host.cutSceneOver();
		}
	}

	/**
	 * Layout sizes are updated here and used by the next paint for centring and text placement.
	 */
	public final void sizeChanged(int w, int h) {
		canvasWidth = w;
		canvasHeight = h;
	}

	/**
	 * Moves each sprite whose page delay is used up by its velocity while it has frames left. It
	 * scrolls the current page up one pixel per call until the target is reached, then times a
	 * pause and auto-advances after 3 seconds.
	 */
	private void update() {
		for (int i = 2; i >= 0; i--) {
			if (imageDelay[i] <= 0) {
				if (remainingFrames[i] > 0) {
					remainingFrames[i]--;

					imageX[i] += imageDeltaX[i];
					imageY[i] += imageDeltaY[i];
				}
			}
		}

		if (dialogueIndex < dialogues.size()) {
			Dialogue dialogue = (Dialogue) dialogues.elementAt(dialogueIndex);

			// The target offset is the larger of the space below the 140-pixel window area and the
			// page's own height. With height 208 that space is 68, against 48 for three 16-pixel
			// lines, so the page scrolls to 68.
			if (textOffset < Math.max(canvasHeight - 140, lineHeight
					* dialogue.lines.length)) {
				textOffset++;
			} else {
				// The flag makes sure pauseStartTime is recorded once per page instead of being
				// reset every frame.
				if (!lineComplete) {
					lineComplete = true;
					pauseStartTime = System.currentTimeMillis();
				}
			}
		}

		if (lineComplete
				&& (System.currentTimeMillis() - pauseStartTime) > 3000) {
			// KEY_NUM5 is among the keys keyPressed accepts, and lineComplete is already set, so
			// this moves to the next page just as a real key press would.
			keyPressed(Canvas.KEY_NUM5);
		}
	}

	/**
	 * Directional and fire game actions, and the number keys 2, 4, 5, 6 and 8, count as advance;
	 * any other key is ignored. The first press finishes the scroll, and the next one moves to the
	 * next page.
	 */
	public final void keyPressed(int keyCode) {
		boolean moveOn = false;
		int action = getGameAction(keyCode);

		switch (action) {
		case Canvas.LEFT:
		case Canvas.UP:
		case Canvas.FIRE:
		case Canvas.DOWN:
		case Canvas.RIGHT:
			moveOn = true;
			break;
		}

		switch (keyCode) {
		case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM8:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM6:
			moveOn = true;
			break;
		}

		if (moveOn) {
			if (dialogueIndex < dialogues.size()) {
				if (!lineComplete) {
					Dialogue dialogue = (Dialogue) dialogues.elementAt(dialogueIndex);
					//直接滚动到对白末尾
					textOffset = Math.max(canvasHeight - 140, lineHeight * dialogue.lines.length);
					lineComplete = true;
					pauseStartTime = System.currentTimeMillis();
				}
				else {
					//图片的等待计数减一
					for (int i = 0; i < 3; i++) {
						if (imageDelay[i] > 0) {
							imageDelay[i]--;
						}
					}
					lineComplete = false;
					// Offset 0 places the next page just below the bottom edge so that it scrolls
					// in.
					textOffset = 0;
					dialogueIndex++;
					//剧情结束
					if (dialogueIndex >= dialogues.size()) {
						finished = true;
					}
				}
			} else {
				// With no page left, or none loaded, any accepted key ends the scene.
				finished = true;
			}
		}
	}

	/**
	 * Reacts only to the skip command added in the constructor.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == skipCommand) {
			finished = true;
		}
	}

	/**
	 * A one-shot timer task that runs on the Timer thread and only asks the canvas to repaint. The
	 * paint itself happens later on the UI side.
	 */
	private static class RepaintTask extends TimerTask {
		private final CutScene cutScene;

		RepaintTask(CutScene cutScene) {
			this.cutScene = cutScene;
		}

		public final void run() {
			cutScene.repaint();
		}
	}

	/**
	 * One page of lines shown together. The colour -1 goes to setColor, which ignores the high
	 * byte, so text is drawn white.
	 */
	private static class Dialogue {
		public String[] lines = null;
		public int color = -1;

		public Dialogue() {
		}
	}
}
