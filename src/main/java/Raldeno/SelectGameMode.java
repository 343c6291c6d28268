/*
 * Builds the main menu and turns a choice into the next screen or the start of a game. The chosen
 * mode is recorded in a static field. Continue is shown only when a game is stored.
 */
package Raldeno;

/**
 * The main menu. Mode 2 is a single race, mode 3 the championship.
 */
public class SelectGameMode extends UIScreen
{
  public static int selectedGameMode = 2;

  private static final String[] ITEMS = { "ID_CHAMPIONSHIP", "ID_SINGLE_RACE", "ID_CONTINUE", "ID_HELP", "ID_QUIT" };
  /**
   * Maps each shown row to its index in ITEMS, so rows below a hidden Continue keep their own
   * actions.
   */
  private int[] m_arrActions = new int[ITEMS.length];

  public SelectGameMode()
  {
    setCaption(new UICaptionThick(text("GAME_TITLE")));
    for (int i = 0; i < ITEMS.length; i++)
    {
      if (i == 2 && !Game.isGameStateStored) continue;
      // Example: with no stored game, i=3 lands on row 2, so m_arrActions[2] = 3 and touching row
      // 2 opens Help.
      m_arrActions[m_arrItems.size()] = i;
      addItem(text(ITEMS[i]));
    }
    setSoftButtonImage(ObjectsCache.menuSbOK, null);
  }

  protected void leftSoftButton()
  {
    itemSelected(m_nSelected);
  }

  protected void itemSelected(int index)
  {
    MenuSystem menu = Application.getApplication().getMenu();
    // Switches on the ITEMS index, not the row, so hiding Continue never shifts these cases.
    switch (m_arrActions[index])
    {
    case 0:
      selectedGameMode = 3;
      Application.resetCareerLevel(1);
      menu.setCurrentUIScreen(new CareerScreen());
      break;
    case 1:
      selectedGameMode = 2;
      menu.setCurrentUIScreen(new SelectTrack());
      break;
    case 2:
      selectedGameMode = 3;
      Application.getApplication().continueGame();
      break;
    case 3:
      menu.setCurrentUIScreen(new HelpMenu());
      break;
    case 4:
      menu.setCurrentUIScreen(new AbortApplicationTB());
      break;
    }
  }
}
