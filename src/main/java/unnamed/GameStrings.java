/*
 * Holds the client's fixed English interface text as static string tables that other classes read
 * by index. Reordering or removing an entry therefore changes what every caller shows. The two
 * card-game packet handlers take their room names from gameNames: index 0 for the Tien Len handler
 * and index 1 for the chess handler. languageCode is the only field that is not final. The other
 * fields fix only their array references, so array elements can still be assigned at runtime.
 */
package unnamed;

public final class GameStrings {
    /**
     * Not final, unlike every other field here, so other code can reassign it while running.
     */
    public static String languageCode = "l";
    /**
     * Index 0 becomes the Tien Len room name and index 1 the chess room name when each handler's
     * initGameClasses runs.
     */
    public static final String[] gameNames = {"Tien len", "China Chess", "Caro"};
    /**
     * Labels for tables of two, three and four players, in that order.
     */
    public static final String[] playerCounts = new String[]{"2 players only", "3 people", "4 people"};
    public static final String[] levelNames = new String[]{"Main level ", "Farm level: ", "Fishing level "};
    public static final String[] actions = new String[]{"Jump", "Lie", "Sit", "Kneel"};
    public static final String[] roomRules = new String[]{"there are primary rooms", "intermediate rooms", "high defense rooms."};
    /**
     * Each row holds two option labels followed by the setting's name at index 2. The sound row
     * leaves both option labels empty.
     */
    public static final String[][] settings = new String[][]{{"show", "hide", "name"}, {"show", "hide", "show way"}, {"", "", "sound"}, {"no", "yes", "zoom"}, {"no", "yes", "touch screen"}, {"GPRS", "Wifi", "connection"}, {"no", "yes", "affect"}};
    /**
     * Seven area names at indexes 0 through 6; callers must stay within that range.
     */
    public static final String[] areaNames = new String[]{"Houses Area", "Fishing Area", "Downtown", "Green Park", "VIP Zone", "Jail Area", "Farm"};
    public static final String[] loginTexts = new String[]{"log in", "login"};
    public static final String[] registerTexts = new String[]{"register", "register"};
    public static final String[] flowerEffects = new String[]{"fall flower", "fly heart"};
    public static final String[] statusLabels = new String[]{"Level: ", "Friendly", "Harass", "Stylish", "Happy", "Healthy"};
    public static final String[] rechargeOptions = new String[]{"Recharge money", "Transfer money", "Myself"};
    public static final String[] accountTransfers = new String[]{"Main Acc to Farm Acc", "Farm Acc to Main Acc"};
    public static final String[] genders = new String[]{"male", "female"};
    /**
     * Eight hand-type labels at indexes 0 through 7.
     */
    public static final String[] cardTypes = new String[]{"Single", "Series", "Pair", "Saam", "3 series double cards", "4 series double cards", "Kare", "2 series double cards"};
    public static final String[] chopMessages = new String[]{"Eat black number 2", "Eat red number 2", "Eat pair number 2", "Ear pair number 2", "Eat pair number 2", "Ea 3 series double cards", "Eat kare", "Eat 4 series double cards"};
    public static final String[] passwordLabels = new String[]{"Old password", "New password", "Confirm password "};
    /**
     * Four password-form messages, one for each failed check listed in the text.
     */
    public static final String[] passwordErrors = new String[]{"you didn't type your current password.", "you didn't type new password.", "2 new password must be the same.", "new password must be different to old password"};
    public static final String[] passwordMessages = new String[]{"you didn't ", "you didn't enter password.", "password is the same"};
    public static final String[] serialMessages = new String[]{"you didn't enter serial number.", "you didn't enter card number.", "serial number:", "card number:"};

    static {
        String[] shopItems = {"Fertilizer", "Pesticides", "Herbicides", "Vitamin", "Medicin A", "Medicin B", "Chicken", "Dairy", "Pig", "Dog"};
        String[] feedPrompts = {"do you want to feed cow ?", "do you want to feed pig ?", "do you want to feed dog ?"};
        String[] rankingNames = {"friends", "Top money players", "Top level players", "rich farmers", "God of trees"};
        String[] listenOptions = {"listen minimum", "listen medium", "listen maximum"};
        String[] hairMessages = {"if you change", " new hair, you will lose old one.", " new eyes, you will lose old one", " new face, you will lose old one."};
        String[] serverPaths = {"/normal", "/hd"};
    }
}
