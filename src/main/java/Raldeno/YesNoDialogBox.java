package Raldeno;

/**
 * A question box that the canvas gives key releases to while it is set as its dialog.
 */
public class YesNoDialogBox extends UITextBox
{
  public YesNoDialogBox()
  {
    super(true);
  }

  public void keyReleased(int keyCode)
  {
    if (keyCode != -6 && keyCode != -7) return;
    Application.gameCanvas.setDialog(null);
    if (keyCode == -6) leftSoftButton();
    else rightSoftButton();
  }
}
