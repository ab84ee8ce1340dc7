package reminder.model;

/**
 * A language as the settings spinner lists it: its name in that language and its flag drawable.
 */
public class Language {
    private String name;
    private int flag;

    public Language(String name, int flag) {
        this.name = name;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }
}
