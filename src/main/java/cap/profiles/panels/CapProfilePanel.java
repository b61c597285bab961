/*
 * Abstract base for the titled panels of a profile wizard. Subclasses build their controls in
 * makePanel and move values between those controls and a CapProfile with loadFromProfile,
 * verifyInput and saveToProfile. The base keeps the panel's name, parent window and wizard
 * reference, and offers helpers that lay components out in rows or columns.
 */
package cap.profiles.panels;

import cap.wizard.CapWizard;

import com.emc.clariion.config.CapProfile;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public abstract class CapProfilePanel extends JPanel
{
    /**
     * Package-private and set only by the three-argument constructor; every other constructor
     * leaves it null.
     */
    CapWizard manager = null;
    protected String name = "";
    protected Window parentFrame = null;
    /**
     * Overrides Component.setName, but only the local field changes; the border title set at
     * construction keeps the old name.
     */
    public void setName(String name)
    {
        this.name = name;
    }
    public void setParentFrame(Window parentFrame)
    {
        this.parentFrame = parentFrame;
    }
    /**
     * Returns the local field, so it agrees with setName here rather than with Component's own
     * name.
     */
    public String getName()
    {
        return name;
    }
    public Window getParentFrame()
    {
        return parentFrame;
    }
    //Constructor
    public CapProfilePanel(String name)
    {
        this(null, name, null);
    }
    public CapProfilePanel(CapWizard manager, String name, Window parentFrame)
    {
        this.manager = manager;
        this.name = name;
        this.parentFrame = parentFrame;
        setBorder(BorderFactory.createTitledBorder(name));
    }
    public CapProfilePanel(String name, Window f)
    {
        this(null, name, f);
    }
    /**
     * A panel built with no arguments is titled "Unknown".
     */
    public CapProfilePanel()
    {
        this("Unknown");
    }

    public abstract void makePanel();
    public abstract void loadFromProfile(CapProfile profile);
    public abstract boolean verifyInput(CapProfile profile);
    public abstract CapProfile saveToProfile(CapProfile profile);

    public JPanel makeHorizontalPanel(Component comp1, Component comp2)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEADING));
        panel.add(comp1);
        panel.add(comp2);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }
    /**
     * Each element of vec must be a Component or the cast throws ClassCastException; an empty
     * vector yields a panel holding only the glue.
     */
    public JPanel makeHorizontalPanel(Vector vec)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEADING));
        JPanel ret = addComponents(panel, vec);
        ret.add(Box.createHorizontalGlue());
        return ret;
    }
    public JPanel makeVerticalPanel(Vector vec)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        JPanel ret = addComponents(panel, vec);
        // The trailing vertical glue takes up any extra height, which keeps the added items at the
        // top.
        ret.add(Box.createVerticalGlue());
        return ret;
    }
    private JPanel addComponents(JPanel panel, Vector vec)
    {
        int size = vec.size();
        for(int i=0;i<size;i++)
        {
            panel.add((Component)vec.get(i));
        }
        return panel;
    }

    /**
    * Test to see if this panel has the input component as a direct child
    */
    public boolean hasComponent(Component c)
    {
        Component[] comps = getComponents();
        for(int i=0;i<comps.length;i++)
        {
            if(comps[i].equals(c)) return true;
        }
        return false;
    }
    
    
}
