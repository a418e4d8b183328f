//游戏设置
public final class Options {
    //声音开关，默认开
    public boolean soundEnabled = true;
}
