package com.emc.clariion.utility1.telnet;

/**
 * TTY DEC SPECIAL GRAPHIC CHARACTER TRANSLATION UTILITY CLASS
 */
// the translator simply translates 32 low-ascii characters to the corresponding
// symbol unicodes:
// ASCII  Description           Unicode Unicode Name
// -----  ------------------    -------	-----------------------------
// 0	  null                  2400 	SYMBOL FOR NULL
// 1 	  start of heading      2401	SYMBOL FOR START OF HEADING
// 2 	  start of text         2402	SYMBOL FOR START OF TEXT
// 3 	  end of text           2403	SYMBOL FOR END OF TEXT
// 4 	  end of transmission   2404 	SYMBOL FOR END OF TRANSMISSION
// 5 	  enquiry               2405 	SYMBOL FOR ENQUIRY
// 6 	  acknowledge           2406 	SYMBOL FOR ACKNOWLEDGE
// 7 	  bell(beep)            2407 	SYMBOL FOR BELL
// 8 	  backspace             2408 	SYMBOL FOR BACKSPACE
// 9 	  horizontal tab        2409 	SYMBOL FOR HORIZONTAL TABULATION
// 10 	  new line              240A 	SYMBOL FOR LINE FEED
// 11 	  vertical tab          240B 	SYMBOL FOR VERTICAL TABULATION
// 12 	  new page(form feed)   240C 	SYMBOL FOR FORM FEED
// 13 	  carriage return       240D 	SYMBOL FOR CARRIAGE RETURN
// 14 	  shift out             240E 	SYMBOL FOR SHIFT OUT
// 15 	  shift in              240F 	SYMBOL FOR SHIFT IN
// 16 	  data link escape      2410 	SYMBOL FOR DATA LINK ESCAPE
// 17 	  device control one    2411 	SYMBOL FOR DEVICE CONTROL ONE
// 18 	  device control two    2412 	SYMBOL FOR DEVICE CONTROL TWO
// 19 	  device control three  2413 	SYMBOL FOR DEVICE CONTROL THREE
// 20 	  device control four   2414 	SYMBOL FOR DEVICE CONTROL FOUR
// 21 	  negative ack          2415 	SYMBOL FOR NEGATIVE ACKNOWLEDGE
// 22 	  synchronous idle      2416 	SYMBOL FOR SYNCHRONOUS IDLE
// 23 	  end trans block       2417 	SYMBOL FOR END OF TRANSMISSION BLOCK
// 24 	  cancel                2418	SYMBOL FOR CANCEL
// 25 	  end of medium         2419	SYMBOL FOR END OF MEDIUM
// 26 	  substitute            241A	SYMBOL FOR SUBSTITUTE
// 27 	  escape		    241B	SYMBOL FOR ESCAPE
// 28 	  information sep. 4    241C	SYMBOL FOR FILE SEPARATOR
// 29     information sep. 3    241D 	SYMBOL FOR GROUP SEPARATOR
// 30     information sep. 2    241E 	SYMBOL FOR RECORD SEPARATOR
// 31 	  information sep. 1    241F 	SYMBOL FOR UNIT SEPARATOR
public class VTTranslator extends ATranslator
{
    // build the unicode here:
    protected static final char c0[] = new char[32];

    /**
     * Each constructor call rewrites the shared static c0 table and this instance's dec entries;
     * the c0 values are the same every time, so building more than one translator gives the same
     * result.
     */
    public VTTranslator()
    {
        super();

        // insert the graphic characters:
        for( int i = 0; i < 32; i++ )
            c0[i] = (char)(0x2400 + i);	// see table above

        // Entries not set here keep whatever the base class put in dec; only the letters assigned
        // below are remapped.
        dec['Y'] = ' ';

        // 0x2592 is a shaded block glyph; 'b' through 'e', 'h' and 'i' map to the control-picture
        // symbols from the table above.
        dec['a'] = (char)0x2592;  // QUESTIONABLE!?
        dec['b'] = (char)0x2409;
        dec['c'] = (char)0x240C;
        dec['d'] = (char)0x240D;
        dec['e'] = (char)0x240A;

        dec['f'] = (char)0x00B0;
        dec['g'] = (char)0x00B1;
        dec['h'] = (char)0x2400;
        dec['i'] = (char)0x240B;
        // 0x2500 to 0x253C are light box-drawing glyphs; the words name the direction of each
        // corner or junction.
        dec['j'] = (char)0x2518;	// RIGHT UP

        dec['k'] = (char)0x2510;	// RIGHT DOWN
        dec['l'] = (char)0x250C;	// LEFT DOWN
        dec['m'] = (char)0x2514;	// LEFT UP
        dec['n'] = (char)0x253C;	// CROSS
        dec['q'] = (char)0x2500;	// HORIZONTAL

        dec['t'] = (char)0x251C;	// THREE LEFT
        dec['u'] = (char)0x2524;	// THREE RIGHT
        dec['v'] = (char)0x2534;	// THREE UP
        dec['w'] = (char)0x252C;	// THREE DOWN

        dec['x'] = (char)0x2502;	// VERTICAL

        dec['y'] = (char)0x2264;
        dec['z'] = (char)0x2265;

        // 0x03C0 is pi, 0x2260 is not-equal, 0x00A3 is the pound sign and 0x00B7 is a middle dot.
        dec['{'] = (char)0x03C0;
        dec['|'] = (char)0x2260;
        dec['}'] = (char)0x00A3;
        dec['~'] = (char)0x00B7;
    }

    @Override
    public char code( char c )
    {
        // Any char below 0x20 indexes c0 directly, so 0x1B comes back as 0x241B. Every other char
        // goes to the base class, which must handle the full char range.
        return c < 0x20 ? c0[c] : super.code(c);
    }
}
