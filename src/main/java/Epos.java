/*
 * A MIDlet that shows a four-entry main menu. The entries start cut scene 1, toggle the sound
 * option and relabel the entry, open the help canvas, or exit. CutScene and HelpCanvas receive
 * this MIDlet, and cutSceneOver and gotoMainMenu put the menu back on screen. The Options object
 * is public and shared with the rest of the program.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class Epos extends MIDlet implements CommandListener {
    
    public Options options = new Options();
    
    //主菜单
    private final List mainMenu = new List("主菜单", List.IMPLICIT);
    
    public Epos() {
        mainMenu.append("开始游戏", null);
        // The options field initializer runs before this constructor body, so the label reflects
        // the default soundEnabled value of true.
        mainMenu.append(soundText(), null);
        mainMenu.append("帮助", null);
        mainMenu.append("退出", null);
        mainMenu.setCommandListener(this);
    }
    public void startApp() {
        gotoMainMenu();
    }
    public void pauseApp() {
    }
    public void destroyApp(boolean unconditional) {
    }
    public final void gotoMainMenu() {
        Display.getDisplay(this).setCurrent(mainMenu);
    }
    //剧情结束。关卡不在这里，回到主菜单
    public final void cutSceneOver() {
        gotoMainMenu();
    }
    public final void commandAction(Command c, Displayable d) {
        // An IMPLICIT list fires SELECT_COMMAND when an item is chosen, so any other command is
        // ignored here.
        if (c != List.SELECT_COMMAND)
            return;
        
        // The case numbers follow the append order in the constructor, so reordering or adding
        // entries means changing both places.
        switch (mainMenu.getSelectedIndex()) {
        case 0: //楔子
            Display.getDisplay(this).setCurrent(new CutScene(1, this));
            break;
        case 1:
            options.soundEnabled = !options.soundEnabled;
            // The entry is replaced in place so that its label follows the flag just flipped.
            mainMenu.set(1, soundText(), null);
            break;
        case 2:
            Display.getDisplay(this).setCurrent(new HelpCanvas(this));
            break;
        case 3:
            // destroyApp runs first because the platform does not call it after notifyDestroyed.
            destroyApp(true);
            notifyDestroyed();
            break;
        }
    }
    private String soundText() {
        return options.soundEnabled ? "声音: 开" : "声音: 关";
    }
}
