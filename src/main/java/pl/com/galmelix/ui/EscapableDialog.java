package pl.com.galmelix.ui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public abstract class EscapableDialog extends JDialog {

    private static final long serialVersionUID = 8895502433840047884L;
    private static int[] sharedState;
    private static final String[] keys;

    static {
        // decodes the packed string table
        String source = "d2*sA\u001b\u0006d2*sA\u001b";
        int[] mask = {119, 55, 63, 100, 71, 8, 48};
        String[] decoded = new String[2];
        int count = 0;
        int length = source.length();
        int size = '\u0006';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + size).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= 118 ^ mask[j % 7];
            }
            decoded[count++] = new String(chars).intern();
            pos += size;
            if (pos >= length) {
                break;
            }
            size = source.charAt(pos);
        }
        keys = decoded;
    }

    protected void bindEscapeKey() {
        //This event gets fired when the escape key is pressed
        JRootPane tempRootPane = this.getRootPane();

        Action closingCommandAction = new EscapeAction(this, this);

        KeyStroke closingCommandKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        InputMap map = tempRootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        map.put(closingCommandKeyStroke, keys[1]);
        tempRootPane.getActionMap().put(keys[0], closingCommandAction);
    }

    public void centerOnScreen() {
        //Get the width and height of the screen
        Dimension currentDimension = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((int) ((currentDimension.getWidth() - this.getWidth()) / 2d),
                         (int) ((currentDimension.getHeight() - this.getHeight()) / 2d));
    }

    public static void setSharedState(int[] aSharedState) {
        sharedState = aSharedState;
    }

    public static int[] getSharedState() {
        return sharedState;
    }

}
