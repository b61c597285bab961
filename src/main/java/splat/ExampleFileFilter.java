package splat;

import java.io.File;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter by file extension, e.g. new ExampleFileFilter("xml", "XML control files")
 * shows folders and *.xml files and is described as "XML control files (*.xml)". Extensions are
 * compared without case.
 */
public class ExampleFileFilter extends FileFilter {
  /**
   * Keys are lower-case extensions; each value is the filter itself.
   */
  private Hashtable<String, ExampleFileFilter> filters = new Hashtable<String, ExampleFileFilter>();
  private String description;

  public ExampleFileFilter(String extension, String description) {
    // Lower-cased here as in getExtension, so "XML" and "xml" match.
    filters.put(extension.toLowerCase(), this);
    this.description = description;
  }

  /**
   * Folders are accepted so that the chooser can walk into them.
   */
  public boolean accept(File f) {
    if (f == null)
      return false;
    if (f.isDirectory())
      return true;
    String extension = getExtension(f);
    return extension != null && filters.get(extension) != null;
  }

  /**
   * Returns the lower case text after the last dot of the name, or null when the name has no
   * dot, starts with its only dot or ends with one.
   */
  public String getExtension(File f) {
    if (f == null)
      return null;
    String filename = f.getName();
    int i = filename.lastIndexOf('.');
    // ".profile" and "a." give null; "a.b.XML" gives "xml".
    if (i > 0 && i < filename.length() - 1)
      return filename.substring(i + 1).toLowerCase();
    return null;
  }

  /**
   * The extensions of this filter, as keys.
   */
  public Hashtable<String, ExampleFileFilter> getFilters() {
    return filters;
  }

  public String getDescription() {
    // Names the first key, which with one extension is the constructor's.
    return description + " (*." + filters.keys().nextElement() + ")";
  }
}
