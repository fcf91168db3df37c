import com.eldevo.xml.parser.Parser;

/**
 * Parses one file in batch form (sql_std_qty_div_cd 2) and prints the returned boxes.
 * Arguments: file, route, parser code.
 */
public class ParseFile {
	public static void main(String[] args) throws Exception {
		System.out.println(Parser.doParserFile("1", 1, args[0], args[1], "P1", "", "DB", "USER", "", args[0], "0", "1",
				args[2], 0, 0, 0, false, "2", "", "", 10, 1, 0, 0));
	}
}
