package pl.com.galmelix.ui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes a dialog the way its close button would: hides it and disposes it.
 */
class EscapeAction extends AbstractAction {

    /**
     * AbstractAction is Serializable.
     */
    private static final long serialVersionUID = 1L;

    private final Component component;

    private final Window window;

    EscapeAction(Component component, Window window) {
        this.component = component;
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hide first, then dispose, so the dialog ends neither visible nor displayable.
        component.setVisible(false);
        window.dispose();
    }

}
