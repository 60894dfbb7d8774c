/*
 * Reads delimited records one at a time from a character stream. readNext asks readLine for the
 * next line; readLine skips linesToSkip lines once and marks the end of input. parseLine then
 * splits the line on the separator outside quotes, pulling in further lines while a quoted field
 * stays open. Once the end is reached, readNext returns null.
 */
package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CsvReader {

    private BufferedReader reader;

    private boolean hasMore = true;

    private char separator;

    private char quoteChar;

    /**
     * Set after the first read, so the leading lines are skipped only once.
     */
    private boolean headerSkipped;

    private int linesToSkip;

    public CsvReader(Reader reader) {
        this(reader, ',', '"', 0);
    }

    public CsvReader(Reader reader, char separator, char quoteChar,
                     int linesToSkip) {
        this.reader = new BufferedReader(reader);
        this.separator = separator;
        this.quoteChar = quoteChar;
        this.linesToSkip = linesToSkip;
    }

    private String[] parseLine(String line) throws IOException {

        if (line == null) {
            return null;
        }

        List<String> tokensOnThisLine = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        boolean inQuotes = false;
        do {
            if (inQuotes) {
                // A quoted field still open at the end of a line continues on the next line,
                // joined by a newline.
                sb.append("\n");
                line = readLine();
                if (line == null)
                    break;
            }
            for (int i = 0; i < line.length(); i++) {

                char c = line.charAt(i);
                if (c == quoteChar) {
                    // Inside quotes a doubled quote gives one quote character, so "a""b" reads as
                    // a"b.
                    if (inQuotes && line.length() > (i + 1)
                            && line.charAt(i + 1) == quoteChar) {
                        sb.append(line.charAt(i + 1));
                        i++;
                    } else {
                        inQuotes = !inQuotes;
                        // A quote past index 2 with no separator on either side, as in abc"d, is
                        // also kept as text and still toggles the quoted state.
                        if (i > 2 && line.charAt(i - 1) != this.separator && line.length() > (i + 1)
                                && line.charAt(i + 1) != this.separator) {
                            sb.append(c);
                        }
                    }
                } else if (c == separator && !inQuotes) {
                    tokensOnThisLine.add(sb.toString());
                    sb = new StringBuffer(); // start work on next token
                } else {
                    sb.append(c);
                }
            }

        } while (inQuotes);

        // The last token is added after the loop, so "a,b" gives two tokens and an empty line
        // gives one empty token.
        tokensOnThisLine.add(sb.toString());

        return tokensOnThisLine.toArray(new String[0]);
    }

    private String readLine() throws IOException {

        if (!headerSkipped) {
            for (int i = 0; i < linesToSkip; i++) {
                reader.readLine();
            }
            headerSkipped = true;
        }

        String line = reader.readLine();
        if (line == null) {
            hasMore = false;
        }

        return hasMore ? line : null;
    }

    public String[] readNext() throws IOException {
        String nextLine = readLine();
        return hasMore ? parseLine(nextLine) : null;
    }
}
