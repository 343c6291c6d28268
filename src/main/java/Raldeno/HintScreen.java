package Raldeno;

/**
 * A text box with the text of one hint (key HINT_id); OK goes on to the next screen.
 */
public class HintScreen extends UITextBox
{
  public static final int ID_HINT_GOLD_IN_CHAMPIONSHIPS = 101;

  private UIScreen m_Next;

  private HintScreen()
  {
    super(true);
  }

  /**
   * n is the font of the hint text: 0 default, 1 small red, 2 small grey.
   */
  public static void showHintedScreen(UIScreen next, int hintId, int n)
  {
    HintScreen s = new HintScreen();
    s.m_Next = next;
    s.m_nFont = n;
    s.setCaption(new UICaptionThick(text("ID_CHAMPIONSHIP")));
    s.setText(text("HINT_" + hintId));
    s.setSoftButtonText(text("ID_OK"), null);
    s.setSoftButtonImage(ObjectsCache.menuSbOK, null);
    Application.menuSystem.setCurrentUIScreen(s);
  }

  protected void leftSoftButton()
  {
    Application.menuSystem.setCurrentUIScreen(m_Next);
  }
}
