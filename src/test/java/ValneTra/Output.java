/*
 * Returns what an action prints to standard output as a string.
 */
package ValneTra;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Captures what an action prints to standard output.
 */
class Output
{
    static String of(Runnable action)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try
        {
            action.run();
        }
        finally
        {
            // Restoring in finally keeps System.out redirected for no longer than the action, even
            // when it throws.
            System.setOut(old);
        }
        return out.toString();
    }
}
