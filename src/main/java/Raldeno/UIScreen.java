/*
 * Lays out and draws a menu screen, and turns touch and key commands into selection moves, item
 * choices or soft button calls that subclasses override. Drawing first measures the content with a
 * null Graphics to size the panel, then draws it. That pass also records where the item rows
 * start, which touch hit-testing relies on, so a touch before the first draw is tested against
 * rows starting at zero. The screen size is read once, in the constructor.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every menu screen: a panel at the top with a caption and a selectable item list, and two
 * soft buttons in the bottom corners. Keys act on release, touches on press.
 */
public class UIScreen
{
  public static final int PANEL_COLOR    = 0x182848;
  public static final int SELECTED_COLOR = 0x3868a8;

  protected UICaptionThick m_Caption;
  protected String m_szLeftText, m_szRightText;
  protected Image  m_LeftImage, m_RightImage;
  protected Vector m_arrItems = new Vector();
  protected int    m_nSelected;
  protected int    m_nWidth, m_nHeight;
  /**
   * Top of the item rows. drawContent sets it on each draw, and onCommand uses it to map a touch
   * to a row.
   */
  private   int    m_nItemsY;

  public UIScreen()
  {
    autoSize();
  }

  public static void drawString(Graphics g, String text, int x, int y, int anchor, int font)
  {
    font(font).drawString(g, text, x, y, anchor);
  }

  /**
   * 0 default, 1 small red, 2 small grey.
   */
  protected static CustomFont font(int font)
  {
    return font == 1 ? Application.smallRedFont : font == 2 ? Application.smallGreyFont : Application.defaultFont;
  }

  public void autoSize()
  {
    m_nWidth = Application.screenWidth;
    m_nHeight = Application.screenHeight;
  }

  public void setCaption(UICaptionThick caption)
  {
    m_Caption = caption;
  }

  public void setSoftButtonText(String left, String right)
  {
    m_szLeftText = left;
    m_szRightText = right;
  }

  public void setSoftButtonImage(Image left, Image right)
  {
    m_LeftImage = left;
    m_RightImage = right;
  }

  protected static String text(String key)
  {
    return Application.lp.getTranslatedString(Options.languageID, key);
  }

  protected void addItem(String encoded)
  {
    m_arrItems.addElement(encoded);
  }

  protected void leftSoftButton() {}
  protected void rightSoftButton() {}
  protected void itemSelected(int index) {}

  public void update(long fxDelta) {}

  public void onCommand(AppCanvas.GameCommand cmd)
  {
    int nItems = m_arrItems.size();
    // A key code of zero marks a pointer command, and only its press acts.
    if (cmd.keyCode == 0)
    {
      if (!cmd.pressed) return;
      // The bottom strip is the soft-button bar, one row plus four pixels tall, the same height
      // draw fills. Its left third triggers the left button, its right third the right one, and
      // the middle does nothing.
      if (cmd.touchY >= m_nHeight - rowHeight() - 4)
      {
        if (cmd.touchX < m_nWidth / 3) leftSoftButton();
        else if (cmd.touchX > m_nWidth * 2 / 3) rightSoftButton();
      }
      else if (cmd.touchY >= m_nItemsY && cmd.touchY < m_nItemsY + nItems * rowHeight())
      {
        // Example: with rows starting at y 20 and 14 pixels high, a touch at y 50 selects row
        // (50-20)/14 = 2.
        m_nSelected = (cmd.touchY - m_nItemsY) / rowHeight();
        itemSelected(m_nSelected);
      }
      return;
    }
    if (cmd.pressed) return;
    // -6 and -7 are taken as the left and right soft keys before any game-action mapping, so they
    // work even on a screen with no items.
    if (cmd.keyCode == -6) { leftSoftButton(); return; }
    if (cmd.keyCode == -7) { rightSoftButton(); return; }
    int action = 0;
    // A key code the canvas cannot map leaves action 0, which matches none of the checks below.
    try { action = Application.gameCanvas.getGameAction(cmd.keyCode); } catch (Exception e) {}
    if (nItems == 0) return;
    // Up and down wrap around. With 4 items, up from row 0 gives (0+4-1)%4 = 3, and adding nItems
    // keeps the value non-negative.
    if (action == Canvas.UP) m_nSelected = (m_nSelected + nItems - 1) % nItems;
    if (action == Canvas.DOWN) m_nSelected = (m_nSelected + 1) % nItems;
    if (action == Canvas.FIRE) itemSelected(m_nSelected);
  }

  protected int rowHeight()
  {
    return Application.defaultFont.getHeight() + 2;
  }

  public void draw(Graphics g)
  {
    int y = m_Caption == null ? 0 : m_Caption.getHeight();
    // This first pass only measures where the content ends, so the panel can be filled to that
    // height before anything is drawn over it.
    int bottom = drawContent(null, y);
    g.setColor(PANEL_COLOR);
    // Four pixels of panel are left below the last row.
    g.fillRect(0, 0, m_nWidth, bottom + 4);
    if (m_Caption != null) m_Caption.draw(g, m_nWidth);
    drawContent(g, y);
    int nBar = rowHeight() + 4;
    g.setColor(PANEL_COLOR);
    g.fillRect(0, m_nHeight - nBar, m_nWidth, nBar);
    if (m_LeftImage != null) g.drawImage(m_LeftImage, 2, m_nHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
    if (m_RightImage != null) g.drawImage(m_RightImage, m_nWidth - 2, m_nHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    // Soft-button text sits just past its icon: the icon width plus four pixels from the edge, or
    // two pixels when there is no icon.
    int nIcon = m_LeftImage == null ? 2 : m_LeftImage.getWidth() + 4;
    if (m_szLeftText != null) drawString(g, m_szLeftText, nIcon, m_nHeight - 3, Graphics.BOTTOM | Graphics.LEFT, 0);
    nIcon = m_RightImage == null ? 2 : m_RightImage.getWidth() + 4;
    if (m_szRightText != null) drawString(g, m_szRightText, m_nWidth - nIcon, m_nHeight - 3, Graphics.BOTTOM | Graphics.RIGHT, 0);
  }

  /**
   * Draws the content from row y and returns the row below it. A null g only measures.
   */
  protected int drawContent(Graphics g, int y)
  {
    // Set in both passes, so touches map to the rows as last laid out.
    m_nItemsY = y;
    for (int i = 0; i < m_arrItems.size(); i++, y += rowHeight())
    {
      // Measuring skips the drawing but still moves y down one row per item.
      if (g == null) continue;
      if (i == m_nSelected)
      {
        g.setColor(SELECTED_COLOR);
        g.fillRect(0, y, m_nWidth, rowHeight());
      }
      drawString(g, (String)m_arrItems.elementAt(i), m_nWidth >> 1, y + 1, Graphics.TOP | Graphics.HCENTER, 0);
    }
    return y;
  }
}
