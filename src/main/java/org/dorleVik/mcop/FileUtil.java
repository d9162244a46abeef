/*
 * Checks that a file's text matches a given string line by line, ignoring trailing spaces and
 * tabs. On the first mismatch it throws a RuntimeException naming the file and line. Because
 * readLine accepts \n, \r and \r\n alike, line-ending style does not count as a difference.
 */
package org.dorleVik.mcop;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

public class FileUtil {
    // please take a look into assertFileContents() before you
    // re-use any method in this file

    static String
    removeTrailingSpaces(String s) {
        if (s == null)
            return s;

        int i;
        // Walks back while the char is a space or tab, leaving i at the kept length: "ab \t" stops
        // at i=2 and gives "ab". An all-blank line gives "".
        for (i = s.length(); i > 0; i--) {
            char c = s.charAt(i - 1);
            if (c != ' ' && c != '\t')
                break;
        }
        return s.substring(0, i);
    }

    public static void
    assertFileContents(File file, String contents) throws RuntimeException, IOException {
        BufferedReader reader1 = new BufferedReader(new FileReader(file));
        BufferedReader reader2 = new BufferedReader(new StringReader(contents));

        try {
            int lineNr = 1;
            while (true) {
                String line1 = removeTrailingSpaces(reader1.readLine());
                String line2 = removeTrailingSpaces(reader2.readLine());

                if (line1 != null ? !line1.equals(line2) : line2 != null)
                    throw new RuntimeException(file + ", line " + lineNr +
                            " expected <" + line1 + ">, but was <" + line2 + ">");
                // Both sources ended on the same line, so every line matched.
                if (line1 == null)
                    break;

                lineNr++;
            }
        } finally {
            reader1.close();
            reader2.close();

        }
    }
}
