package app.database;

import java.util.Locale;

class BatchSchema {

	final static String createTableSql = String
			.format(Locale.US,
					"CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ "%3$s TEXT, %4$s TEXT, %5$s INTEGER, %6$s INTEGER, %7$s INTEGER);",
					"t_s", "_ID", "g_i", "t_i", "r_c", "a_t", "u_t");
}
