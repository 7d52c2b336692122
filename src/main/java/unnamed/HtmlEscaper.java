/*
 * Escapes text for HTML. It always turns <, > and & into entities. It escapes a double quote only
 * when bit 1 of flags is set. It writes characters at or above 128 as decimal numeric entities
 * when the bit held in numericEntityFlag is set.
 */
package unnamed;

@SuppressWarnings("nls")
public final class HtmlEscaper 

{

	public HtmlEscaper() 
	
	{
	}

	public static String escape(final String str, final int flags) 
	
	{
		final int len = str.length();
		final StringBuffer buf = new StringBuffer(str.length());
		for (int i = 0; i < len; i++) {
			char ch;
			switch (ch = str.charAt(i)) {
				case '<':
					buf.append("&lt;");
					break;
				case '>':
					buf.append("&gt;");
					break;
				case '&':
					buf.append("&amp;");
					break;
				case '\"':
					if ((flags & 1) != 0) {
						buf.append("&quot;"); // " (double-quote)
					}
					else {
						buf.append('\"');
					}
					break;
				default:
					if (ch < 128) {
						// Do nothing
					}
					else {
						// With flags 2, 'é' (233) becomes "&#233;". The break skips the raw append
						// below.
						if ((flags & numericEntityFlag) != 0) {
							buf.append("&#" + (int)ch + ";"); //escape it with numeric entity
							break;
						}
					}
					buf.append(ch);
					break;
			}
		}
		return buf.toString();
	}

	public static int numericEntityFlag = 2;

}
