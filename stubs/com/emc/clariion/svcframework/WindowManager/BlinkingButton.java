// Stand-in for the absent framework class BlinkingButton, written from this project's callers.
package com.emc.clariion.svcframework.WindowManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.Timer;

/**
 * A button that handles its own clicks (actionPerformed) and, while it is on screen, blinks for
 * as long as needsToBlink() says so.
 */
public abstract class BlinkingButton extends JButton implements ActionListener {

    private static final int PERIOD_MS = 500;

    private static final Color LIT = Color.ORANGE;

    private final Color _normal;

    private boolean _lit = false;

    private final Timer _timer = new Timer(PERIOD_MS, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (needsToBlink()) {
                _lit = !_lit;
                setBackground(_lit ? LIT : _normal);
            } else if (_lit) {
                resetBlink();
            }
        }
    });

    public BlinkingButton(String text) {
        super(text);
        _normal = getBackground();
        super.addActionListener(this);
    }

    /** The button is its own listener once only, even when a subclass adds itself again. */
    public void addActionListener(ActionListener listener) {
        for (ActionListener present : getActionListeners()) {
            if (present == listener) {
                return;
            }
        }
        super.addActionListener(listener);
    }

    public abstract boolean needsToBlink();

    /** Stops showing the blink until the next tick that needs it. */
    public void resetBlink() {
        _lit = false;
        setBackground(_normal);
    }

    public void addNotify() {
        super.addNotify();
        _timer.start();
    }

    public void removeNotify() {
        _timer.stop();
        super.removeNotify();
    }
}
