/*
 * Command-line tool that parses the DRT file named by the first argument, or mjb.drt by default,
 * then checks its FRU checkpoints. If the file is missing, it only prints a message.
 */
package cap;

import com.emc.clariion.capdata.DrtParser;

import java.io.File;

public class ParseDrt {
    public static void main(String[] args) {
        String filename = "mjb.drt";

        if (args.length > 0) {
            filename = args[0];
        }

        File drtFile = new File(filename);
        if (!drtFile.exists()) {
            System.out.println(filename + " does not exist");
            return;
        }

        DrtParser parser = new DrtParser();
        parser.parse(drtFile);
        parser.checkFruCheckpoints();
    }

}
