/*
 * Boots Epos once in MicroEmulator's headless mode and drives it the way a user would, through the
 * emulator's DisplayAccess. press sends a key press and release, then settle queues a callSerially
 * and waits for it to run, so that earlier events have been handled. waitFor polls the current
 * screen until it has the expected type, and assertStill sleeps and then checks that the screen
 * has not changed. Every test must leave the main menu showing, because the next test's @Before
 * waits for a List.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

//在MicroEmulator的Headless里运行Epos，像用户按键一样操作
public class EposTest {
    //模拟器的方向键和选择键
    private static final int UP = -1, DOWN = -2, LEFT = -3, SELECT = -5;

    /**
     * Static because the MIDlet is started once for the whole class and shared by every test.
     */
    private static Epos epos;

    @BeforeClass
    public static void startMIDlet() {
        // The system class loader is used so that the Epos and CutScene classes the test casts to
        // and reflects on are the ones the emulator runs.
        Headless.main(new String[] { "--appclassloader", "system", "Epos" });
        epos = (Epos) MIDletBridge.getCurrentMIDlet();
    }

    //每个测试从主菜单开始
    @Before
    public void atMainMenu() throws InterruptedException {
        // The five-second limit also covers the first test, which waits for the emulator to start
        // up.
        waitFor(List.class, 5000);
    }

    @Test
    public void helpPagesAndReturnsToMenu() throws InterruptedException {
        choose(2);
        waitFor(HelpCanvas.class, 2000);
        //第一页上后退键不动
        press(Canvas.KEY_NUM2);
        press(Canvas.KEY_NUM4);
        press(UP);
        press(LEFT);
        press(Canvas.KEY_NUM6); //第二页
        press(LEFT);            //第一页
        press(Canvas.KEY_NUM5); //第二页
        press(DOWN);            //第三页
        // By this point the canvas has been moved to the third page, and it must still be showing
        // after a few more frames.
        assertStill(HelpCanvas.class, "帮助");
        press(Canvas.KEY_NUM1);
        waitFor(List.class, 2000);
    }

    @Test
    public void soundEntryFlipsOption() throws InterruptedException {
        // The same List object is checked after each toggle, which shows the label is changed in
        // place and not on a new menu.
        List menu = (List) current();
        assertTrue(epos.options.soundEnabled);
        choose(1);
        assertEquals(false, epos.options.soundEnabled);
        assertEquals("声音: 关", menu.getString(1));
        choose(1);
        assertEquals(true, epos.options.soundEnabled);
        assertEquals("声音: 开", menu.getString(1));
    }

    @Test
    public void startPlaysPrologue() throws Exception {
        choose(0);
        Displayable scene = waitFor(CutScene.class, 2000);
        playThrough(4, "楔子");
        //剧情结束后音乐播放器已关闭
        Field player = CutScene.class.getDeclaredField("player");
        player.setAccessible(true);
        assertEquals(Player.CLOSED, ((Player) player.get(scene)).getState());
    }

    @Test
    public void everySceneLoadsImagesAndDialogue() throws InterruptedException {
        //场景 -> 对白数
        int[][] scenes = { { 1, 4 }, { 3, 4 }, { 4, 4 }, { 5, 3 }, { 6, 3 }, { 8, 4 }, { 9, 1 },
                { 10, 2 }, { 11, 2 }, { 12, 3 }, { 14, 2 }, { 15, 7 } };
        // Baseline count of Timer threads taken before any scene is played. Each pair gives a
        // scene number and its dialogue count, for example {15, 7} needs 14 presses.
        int timers = timerThreads();
        for (int i = 0; i < scenes.length; i++) {
            show(scenes[i][0]);
            playThrough(scenes[i][1], "场景 " + scenes[i][0]);
        }
        //每个场景结束时停掉自己的Timer线程
        assertEquals(timers, timerThreads());
    }

    @Test
    public void skipCommandEndsScene() throws InterruptedException {
        choose(0);
        Displayable scene = waitFor(CutScene.class, 2000);
        //全屏Canvas没有软键，命令从模拟器自己的列表里取
        Vector commands = host().getCurrentUI().getCommandsUI();
        assertEquals(1, commands.size());
        host().commandAction(((CommandUI) commands.elementAt(0)).getCommand(), scene);
        waitFor(List.class, 2000);
    }

    @Test
    public void unknownSceneHandsBackAtFirstPaint() throws InterruptedException {
        // Scene 2 is not in the scene table, and the menu is expected back with no key pressed.
        show(2);
        waitFor(List.class, 2000);
    }

    @Test
    public void fullLineMovesOnAfterThreeSeconds() throws InterruptedException {
        show(9);
        // One press shows the whole line. After 2.5 s the scene is still up, and within about two
        // more seconds scene 9's single line advances on its own and ends the scene.
        press(Canvas.KEY_NUM5);
        Thread.sleep(2500);
        assertTrue(current() instanceof CutScene);
        waitFor(List.class, 2000);
    }

    //每段对白按两次5：第一次显示全部，第二次下一段
    private static void playThrough(int dialogues, String name) throws InterruptedException {
        waitFor(CutScene.class, 2000);
        // The loop runs 2n−1 times, for example 7 presses for n = 4, leaving the final press to
        // prove that the scene ends only on it.
        for (int i = 1; i < 2 * dialogues; i++)
            press(Canvas.KEY_NUM5);
        assertStill(CutScene.class, name);
        press(Canvas.KEY_NUM5);
        waitFor(List.class, 2000);
    }

    //还活着的java.util.Timer线程数
    private static int timerThreads() throws InterruptedException {
        // Gives finished scenes time to stop their threads. Threads are counted by the "Timer-"
        // name prefix that java.util.Timer gives its threads by default.
        Thread.sleep(200);
        int count = 0;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("Timer-"))
                count++;
        return count;
    }

    private static DisplayAccess host() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    private static Displayable current() {
        return Display.getDisplay(epos).getCurrent();
    }

    private static void show(int scene) throws InterruptedException {
        Display.getDisplay(epos).setCurrent(new CutScene(scene, epos));
        settle();
    }

    private static void choose(int index) throws InterruptedException {
        ((List) current()).setSelectedIndex(index, true);
        press(SELECT);
    }

    private static void press(int key) throws InterruptedException {
        host().keyPressed(key);
        host().keyReleased(key);
        settle();
    }

    //等模拟器的事件队列处理完之前的事件
    private static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(epos).callSerially(done::countDown);
        // Fails if the event queue does not drain within two seconds.
        assertTrue(done.await(2, TimeUnit.SECONDS));
    }

    //再画几帧，画面还在
    private static void assertStill(Class type, String name) throws InterruptedException {
        Thread.sleep(400);
        assertTrue(name + " 提前结束", type.isInstance(current()));
    }

    private static Displayable waitFor(Class type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls every 20 ms and fails with the current screen in the message once the deadline
        // passes.
        while (!type.isInstance(current())) {
            if (System.currentTimeMillis() > end)
                fail("等不到 " + type.getName() + "，现在是 " + current());
            Thread.sleep(20);
        }
        return current();
    }
}
