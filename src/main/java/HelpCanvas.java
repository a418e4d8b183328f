/*
 * Shows a three-page, full-screen help screen on a black background. Each page is a string array:
 * its first entry is drawn centred in orange as a heading, and the rest are drawn left-aligned in
 * white, one font line apart. Key presses move a page index forward or back and request a repaint.
 * paint picks the array from that index, and once the index reaches 3 it hands control back to the
 * host's main menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpCanvas extends Canvas {
   
    
    /**
     * Used only to return to the main menu after the last page.
     */
    private Epos host;
    
    private final Font fontGUI = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);
    /**
     * Screen size cached for clearing and centring; sizeChanged keeps it current.
     */
    private int dispW = 0;
    private int dispH = 0;
    
    /**
     * Vertical step per line, and also the top margin, since drawing starts at y = lineHeight.
     */
    private int lineHeight = 0;
    
    private final String[] lvlInfo = new String[] {
        "完成A级",
        "每个级别包含:",
        " - 某些钥匙",
        " - 门",
        "收集所有钥匙",
        "为了解开",
        "门到新的水平.",
        "避免陷阱."
    };
    private final String[] ctrls = new String[] {
        "控制",
        "2/8 - 移动上/下",
        "4/6 - 移动左/右",
        "5 - 火箭",
        "*   - 切换地图",
        "#   - 多人数据",
        "使用箭头键"
    };
    private final String[] multiplayer = new String[] {
        "多人游戏",
        "开始死斗与",
        "通过其他人员",
        "蓝牙.一名人员",
        "启动一个蓝牙和",
        "其他连接.当所有",
        "蓝牙连接,",
        "比赛就可以开始."        
    };
    /**
     * Selects the page: 0 is lvlInfo, 1 is ctrls, 2 is multiplayer.
     */
    private int page = 0;
    
    /** Creates a new instance of HelpCanvas */
    public HelpCanvas(Epos parent) {
        host = parent;
        
        setFullScreenMode(true);
        
        try { Thread.sleep(20); } catch (InterruptedException ie) {}
        
        // Size is read after switching to full-screen mode, so it covers the whole display.
        dispW = getWidth();
        dispH = getHeight();
        
        lineHeight = fontGUI.getHeight();
    }
    public final void paint(Graphics g) {
        int y = lineHeight;
        
        g.setFont(fontGUI);
        
        g.setColor(0x0);
        g.fillRect(0, 0, dispW, dispH);
        
        // Pages 0 to 2 hold help text. Once a key pushes page past 2, the next paint returns to
        // the main menu instead of drawing.
        if (page >= 3) {
            host.gotoMainMenu();
            return;
        } else {
            
            String[] pCurrent = lvlInfo;
            
            if (page == 1)
                pCurrent = ctrls;
            else if (page == 2)
                pCurrent = multiplayer;
            
            g.setColor(0xff8000);
            // Centring halves the spare width, e.g. 240 px screen and 100 px text gives x = 70.
            g.drawString(pCurrent[0], (dispW - fontGUI.stringWidth(pCurrent[0])) >> 1, y, Graphics.TOP|Graphics.LEFT);
            
            y += lineHeight;
            
            g.setColor(0xffffff);
            
            // Index 0 was the heading, so body lines start at 1; lvlInfo's seven body lines end at
            // y = 8 × lineHeight.
            for (int i = 1; i < pCurrent.length; i++) {
                g.drawString(pCurrent[i], 0, y, Graphics.TOP|Graphics.LEFT);
                y += lineHeight;
            }
        }
    }
    public final void sizeChanged(int w, int h) {
        dispW = w;
        dispH = h;
    }
    public final void keyPressed(int keyCode) {
        // 2/4 or up/left go back a page, any other key goes forward
        if (keyCode != KEY_NUM4 && keyCode != KEY_NUM2 && getGameAction(keyCode) != UP && getGameAction(keyCode) != LEFT)
            page++;
        else if (page > 0)
            page--;
        
        // Without this, paint would not run again to show the new page or leave the screen.
        repaint();
    }
}
