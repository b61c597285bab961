/*
 * Shows one task's progress as a bar plus a Cancel button inside a titled border; Cancel passes
 * this panel to the owning progress dialog's performCancel so that dialog knows which task was
 * cancelled.
 */
package cap.profiles;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * CapProfileProgressMonitor
 */


public class CapProfileProgressMonitor extends JPanel
{
	private JProgressBar progressBar;
	private JButton cancelButton;
	private String title = "";
	private CapProfileIpsProgressDialog parent;
	
	public void setProgress(int i)
	{
		progressBar.setValue(i);
	}
	
	public void setMaxProgress(int i)
	{
		progressBar.setMaximum(i);
	}
	
	public void setTitle(String title)
	{
		this.title = title;
		setBorder(BorderFactory.createTitledBorder(title));
	}
	
	public CapProfileProgressMonitor(CapProfileIpsProgressDialog parent)
	{
		super();
		
		this.parent = parent;
		
		setLayout(new FlowLayout(FlowLayout.LEADING));
		
		// The range starts as 0 to 0, so setMaxProgress must be called before setProgress values
		// show as a fraction.
		progressBar = new JProgressBar(0,0);
		progressBar.setStringPainted(true);
		add(progressBar);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButtonClick();
			}
		});
		add(cancelButton);
		
		setBorder(BorderFactory.createTitledBorder(title));
	}
	
	private void cancelButtonClick()
	{
		parent.performCancel(this);
	}

	public void doUpdate(int progress, String msg) 
	{
		progressBar.setValue(progress);
		// The message replaces the border title but is not stored in title; invalidate and
		// validate then re-lay out the panel for the new border.
		setBorder(BorderFactory.createTitledBorder(msg));
		invalidate();
		validate();
	}
}
