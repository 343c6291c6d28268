package Raldeno;

import java.util.Hashtable;

/**
 * Reads a UTF-8 text pack: a first line with the language names separated by '|', then KEY=text
 * lines with one text per language, separated the same way. Texts are kept encoded through the
 * default font.
 */
public class LanguagePack
{
  public String[] languageNames;
  private Hashtable texts = new Hashtable();

  public static LanguagePack create(String file, int languageID)
  {
    LanguagePack lp = new LanguagePack();
    try
    {
      String[] lines = Utils.split(Utils.readResource(file, "UTF-8"), '\n');
      lp.languageNames = lp.encode(Utils.split(lines[0].trim(), '|'));
      for (int i = 1; i < lines.length; i++)
      {
        int eq = lines[i].indexOf('=');
        if (eq > 0)
          lp.texts.put(lines[i].substring(0, eq).trim(), lp.encode(Utils.split(lines[i].substring(eq + 1).trim(), '|')));
      }
    } catch (Exception e) {}
    return lp;
  }

  private String[] encode(String[] s)
  {
    for (int i = 0; i < s.length; i++)
      s[i] = Application.defaultFont.encodeDynamicString(s[i]);
    return s;
  }

  /**
   * An unknown key comes back as the key itself, so a missing text shows on screen.
   */
  public String getTranslatedString(int languageID, String key)
  {
    String[] t = (String[])texts.get(key);
    if (t == null)
      return Application.defaultFont.encodeDynamicString(key);
    return t[languageID < t.length ? languageID : 0];
  }

  public int getNumLanguages()
  {
    return languageNames == null ? 0 : languageNames.length;
  }
}
