package pelrolin.coolandroidappzfree.com.pelrolin.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Achievement;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Car;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Segment;
import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;

/**
 * Clase encargada de convertir a objetos operativos durante la ejecucion
 * del juego todos los registros almacenados en BD para el proceso,
 * partidas y estadísticas de partidas.
 */
public class GameDao {
	
	private SaveGameHelper helper;
	
	public GameDao(Context ctx) {
		helper = new SaveGameHelper(ctx);
	}
	
	/**
	 * Metodo encargado de convertir la descripcion del puzzle 
	 * en un objeto Puzzle
	 *
	 * @param piecesInfo   Descripcion de las fichas
	 * @param boardInfo  Descripcion del tablero
	 * @param solutionInfo  Descripcion de la solucion
	 * @return  Puzzle basado en la descripcion, o null si no hay fichas
	 */
	public Puzzle parseGame(String piecesInfo, String boardInfo, String solutionInfo) {
		// si ya existe puzzle
		if (piecesInfo.replace("\n", "").length() > 0) {
			// Only newlines are ignored by the emptiness test above. A newline inside the text
			// stays in a field and makes parseInt throw.
			String[] fields = piecesInfo.split(",");
			int[] pieceData = new int[fields.length];
			// convierte array de string a int
			for (int i=0; i < fields.length; i++) {
				// parseInt throws NumberFormatException on any empty or non-numeric field.
				// String.split drops trailing empty fields, so "1,2," parses, but ",1,2" does not.
				pieceData[i] = Integer.parseInt(fields[i]);
			} 
			// calcula numero de fichas
			int carCount = pieceData.length / 5;
			ArrayList<Car> carList = new ArrayList<Car>();
			// carga los datos del puzzle al crear
			for (int i=0; i < carCount; i++) {
				// Each car takes five consecutive ints, and the constructor order differs from the
				// stored order: field 2 first, then 0, 1, 4, with field 3 becoming a boolean that
				// is true only for 1. For example "3,1,2,0,4" gives Car(i, 2, 3, 1, 4, false).
				// Fields left over beyond a multiple of five are dropped by the integer division.
				carList.add(new Car(i, pieceData[i*5+2], pieceData[i*5], pieceData[i*5+1], pieceData[i*5+4], pieceData[i*5+3] == 1));	
			}	
			fields = boardInfo.split(",");
			int[] boardData = new int[fields.length];
			// convierte array de string a int
			for (int i=0; i < fields.length; i++) {
				boardData[i] = Integer.parseInt(fields[i]);
			} 

			int tripleCount = boardData.length / 3;
			
			ArrayList<Segment> exitList = new ArrayList<Segment>();
			// The loop starts at 1 because the first triple is not an exit. Its first two values
			// are the board size, passed to Puzzle in swapped order, and its third value is never
			// read. Each later triple is two coordinates plus a value for the Segment. For example
			// "6,5,0,2,4,1" gives Puzzle(5, 6, ...) with one exit at {2,4} and value 1.
			for (int i=1; i < tripleCount; i++) {
				exitList.add(new Segment(new int[]{boardData[i*3], boardData[i*3+1]}, 
					GameConfig.getInstance().exitColor, boardData[i*3+2])); 
			}

			// An empty solution string splits into one empty field, which parseInt rejects.
			fields = solutionInfo.split(",");
			ArrayList<Integer> weightList = new ArrayList<Integer>();
			// convierte array de string a int
			for (int i=0; i < fields.length; i++) {
				if (fields[i] != null) {
					weightList.add(Integer.parseInt(fields[i]));
				}
			} 
			// The arguments are boardData[1] then boardData[0], the reverse of their order in the
			// stored text.
			return new Puzzle(boardData[1], boardData[0], carList, exitList, weightList);

		}else{
			return null;
		}
	}	

	/**
	 * Metodo encargado de cargar la descripcion del puzzle desde la tabla PROCESO
	 *
	 * @param level  Identificador del nivel (modo, dificultad, numero)
	 * @return  Puzzle obtenido desde la BD, para ser visualizado en el tablero
	 */
	public Puzzle loadGame(LevelId level) {
		Puzzle gp = null;
		
		SQLiteDatabase db = helper.getReadableDatabase();
		// Column order matters: the cursor is read by index 0 to 3 below.
		String[] columns = {"info_fichas", "info_tablero", "info_solucion", "estrella"};
		
		// In daily mode the key is the zero-based Calendar.MONTH as dificultad and the day of
		// month minus one as numero. Day 15 with MONTH 2 gives dificultad 2 and numero 14. The
		// level's number and index are ignored then, but its mode name is still used.
		String difficultyNumber = null;
		String puzzleNumber = null;
		// si es daily computa los datos del puzzle
		if (GameConfig.getInstance().dailyMode) {
			// identifica mes del daily
			difficultyNumber = String.valueOf(GregorianCalendar.getInstance().get(Calendar.MONTH));
			// identifica puzzle del daily
			puzzleNumber  = String.valueOf(GregorianCalendar.getInstance().get(Calendar.DATE)-1) ;
		}
		else{
			difficultyNumber = String.valueOf(level.getNumber());
			puzzleNumber  = String.valueOf(level.getIndex());
		}
		// consulta BD y obtiene los datos del puzzle
		Cursor c = db.query("partidas INNER JOIN partidas_proceso ON partidas.id = partidas_proceso.id", columns, 
				"modo=? AND dificultad=? AND numero=? ",
				new String[]{level.getModeName(), difficultyNumber, puzzleNumber}, null, null, null);

		try {
			// si lee un puzzle de BD
			if (c.moveToFirst()) {
				// lo convierte en objeto Puzzle
				gp = parseGame(c.getString(0), c.getString(1), c.getString(2));
				gp.isStarred = c.getInt(3) == 1;
				
			}
		} finally {
			c.close();
			
		}
		return gp;
	}	
	
	/**
	 * Metodo encargado de cargar la descripcion de las estadisticas de un puzzle
	 *
	 * @param level  Identificador del nivel (modo, dificultad, numero)
	 * @return  Datos del achievement obtenido desde la BD
	 */
	public Achievement loadStats(LevelId level) {
		Achievement ac = null;
		
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = {"num_movs", "tiempo_juego", "estado",
				"pista_usada", "media_mundial", "movs_mundial"};
		
		String difficultyNumber = null;
		String puzzleNumber = null;
		
		// Same daily key as loadGame: zero-based month and day minus one.
		if (GameConfig.getInstance().dailyMode) {
			difficultyNumber = String.valueOf(GregorianCalendar.getInstance().get(Calendar.MONTH));
			puzzleNumber  = String.valueOf(GregorianCalendar.getInstance().get(Calendar.DATE)-1) ;
		}
		else{
			difficultyNumber = String.valueOf(level.getNumber());
			puzzleNumber  = String.valueOf(level.getIndex());
		}
		// obtiene datos del achievement de un puzzle especifico
		Cursor c = db.query("partidas", columns, 
				"modo=? AND dificultad=? AND numero=? ",
				new String[]{level.getModeName(), difficultyNumber, puzzleNumber}, null, null, null);

		try {
			if (c.moveToFirst()) {
				// Arguments follow the column order: moves, time, state string, hints, world
				// average time, world moves.
				ac = new Achievement(c.getInt(0), c.getLong(1), c.getString(2), c.getInt(3), c.getLong(4), c.getInt(5));
			}
		} finally {
			c.close();
		}
		return ac;
	}	
	
	/**
	 * Metodo encargado de contar las partidas con estrella por modo y dificultad
	 *
	 * @param mode    Modo de juego, o "*" para todos menos el diario
	 * @param number  Nivel de dificultad, o -1 para todos
	 * @return  Numero total de partidas 
	 */
	public int countGamesByMode(String mode, int number) {
		String where = "";
		String[] whereArgs = new String[]{};
		// computa where con/sin dificultad
		if(mode != "*"){
			where = " estrella = 1 ";
			where += " AND modo = ? ";
			whereArgs = new String[]{String.valueOf(mode)};
		}
		else{
			where = " estrella = 1 ";
			where += " AND modo != 'diario' ";
		}		
		if(number != -1){
			where += " AND dificultad = '" + number + "' ";
		}
		// retorna numero de partidas contadas en BD segun parametros
		int totalCount = 0;
		// The transaction only wraps a read. setTransactionSuccessful is reached only after the
		// cursor is closed, so an exception leaves the transaction ended without success.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			Cursor c = db.query("partidas", new String[]{"COUNT(*)"}, where, whereArgs, null, null, null);
			if (c.moveToFirst()) {
				totalCount = c.getInt(0);
			}
			c.close();
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
		return totalCount;
	}	

	/**
	 * Metodo encargado de contar las partidas por modo, dificultad y estado
	 *
	 * @param mode    Modo de juego, o "*" para todos menos el diario
	 * @param number  Nivel de dificultad, o -1 para todos
	 * @param state   Estado de las partidas a contar (c, *, e, t, o, m u otro)
	 * @return  Numero total de partidas 
	 */
	public int countGamesByModeState(String mode, int number, char state) {
		String where = "";
		String[] whereArgs = new String[]{};
		if(mode != "*"){
			where += " 1 ";
			where +=  " AND modo = ? ";
			whereArgs = new String[]{String.valueOf(mode)};
		}
		else{
			where += " 1 ";
			where += " AND modo != 'diario' ";
		}
		if(number != -1){
			where += " AND dificultad = '" + number + "' ";
		}
		// computa el where segun el estado
		if(state == 'c'){
			where += " AND (estado = 'o' or estado = 'c' or estado = 'e' or estado = 't') ";
		}
		else if(state == '*')
		{
			where += "";
		}
		else if(state == 'e'){
			where += "AND (estado = 'e') ";
		}
		else if(state == 't'){
			where += "AND (estado = 't') ";
		}
		else if(state == 'o'){
			where += "AND estado = 'o' ";
			where += "AND estrella = 1 ";
		}
		else if(state == 'm'){
			where += "AND estado = 'o'";
		}
		else{
			where += " AND (estado = '" + state + "') ";
		}
		// realiza conteo en BD segun where 
		int totalCount = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			Cursor c = db.query("partidas", new String[]{"COUNT(*)"}, where, whereArgs, null, null, null);
			if (c.moveToFirst()) {
				totalCount = c.getInt(0);
			}
			c.close();
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
		return totalCount;
	}	
	
	/**
	 * Metodo encargado de contar las partidas por modo, dificultad y estado
	 * Los estados e y t cuentan tambien las partidas en estado o
	 * @param mode    Modo de juego
	 * @param number  Nivel de dificultad
	 * @param state   Estado de las partidas a contar (c, *, e, t u otro)
	 * @return  Numero total de partidas 
	 */
	public int countGamesByDifficultyState(String mode, int number, char state) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		String extra = "";
		// Unlike countGamesByModeState, here 'e' and 't' also count 'o' rows.
		if(state == 'c'){
			extra = "AND (estado = 'o' or estado = 'c' or estado = 'e' or estado = 't') ";
		}
		else if(state == '*')
		{
			extra += "";
		}
		else if(state == 'e'){
			extra = "AND (estado = 'o' or estado = 'e') ";
		}
		else if(state == 't'){
			extra = "AND (estado = 'o' or estado = 't') ";
		}
		else{
			extra = "AND estado = '" + state + "' ";
		}
		
		int totalCount = 0;
		db.beginTransaction();
		try {
			// Difficulty is bound as a string argument here, while the other counts splice it in
			// quoted.
			String where = "modo=? AND dificultad=? " + extra; 
			String[] whereArgs = {mode, String.valueOf(number)};
			Cursor c = db.query("partidas", new String[]{"COUNT(*)"}, where, whereArgs, null, null, null);
			if (c.moveToFirst()) {
				totalCount = c.getInt(0);
			}
			c.close();
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
		return totalCount;
	}	
	
	/**
	 * Metodo encargado de sumar el tiempo jugado por modo y dificultad
	 *
	 * @param mode        Modo de juego, o "*" para todos menos el diario
	 * @param difficulty  Nivel de dificultad, o -1 para todos
	 * @return  Tiempo (long) total jugado
	 */
	public long sumPlayTime(String mode, int difficulty) {
		long time = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		String where = "";
		String[] whereArgs = new String[]{};
		if(mode != "*"){
			where += " modo = ?";
			whereArgs = new String[]{String.valueOf(mode)};
		}
		else{
			where += "";
			where += " modo != 'diario' ";
		}
		if(difficulty != -1){
			where += " AND dificultad = '" + difficulty + "' ";
		}
		// obtiene la suma del tiempo al aplica el where
		db.beginTransaction();
		try {
			// SUM gives NULL when no row matches, and the value read from that NULL depends on the
			// cursor implementation.
			Cursor c = db.query("partidas", new String[]{"SUM(tiempo_juego)"}, where, whereArgs, null, null, null);
			if (c.moveToFirst()) {
				time = c.getLong(0);
			}
			c.close();
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
		return time;
	}	

	/**
	 * Metodo encargado de sumar los movimientos hechos por modo y dificultad
	 *
	 * @param mode        Modo de juego, o "*" para todos menos el diario
	 * @param difficulty  Nivel de dificultad, o -1 para todos
	 * @return  Numero total de movimientos realizados
	 */
	public int sumMoves(String mode, int difficulty) {
		int totalMoves = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		String where = "";
		String[] whereArgs = new String[]{};
		if(mode != "*"){
			where += " modo = ?";
			whereArgs = new String[]{String.valueOf(mode)};
		}
		else{
			where += "";
			where += " modo != 'diario' ";
		}
		if(difficulty != -1){
			where += " AND dificultad = '" + difficulty + "' ";
		}
		// obtiene la suma del numero de movimientos al aplica el where
		db.beginTransaction();
		try {
			Cursor c = db.query("partidas", new String[]{"SUM(num_movs)"}, where, whereArgs, null, null, null);
			if (c.moveToFirst()) {
				totalMoves = c.getInt(0);
			}
			c.close();
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
		return totalMoves;
	}	

	

	/**
	 * Metodo encargado de cargar los estados de las partidas filtrados por modo y
	 * dificultad de las opciones de juego actuales
	 *
	 * @param sizeGrid  Tamano del arreglo de estados
	 * @return  Arreglo de estados de cada casilla
	 */
	public char[] loadStates(int sizeGrid) {
		char[] states = new char[sizeGrid];
		//mapea datos de BD de partida a la matriz para saber sus estados
		
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		// The filter comes from the current gameOptions in GameConfig, not from a parameter.
		try {
			// obtiene todos los estados para una dificultad y modo determinado
			Cursor c = db.query("partidas", new String[]{"numero", "estado"}, 
					 "modo=? AND dificultad=?", 
					new String[]{GameConfig.getInstance().gameOptions.getModeName(),
						String.valueOf(GameConfig.getInstance().gameOptions.getNumber())}, null, null, null);
			while (c.moveToNext()) {
				// itera sobre los estados a partir del numero del nivel
				int index = c.getInt(0);
				// estado is read as a one-character code. An empty string would throw
				// StringIndexOutOfBoundsException.
				char state = c.getString(1).charAt(0);
				states[index] = state;
			}
			c.close();
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
		return states;
	}

	/**
	 * Metodo encargado de cargar una pagina de 16 puzzles desde BD por modo y dificultad
	 *
	 * @param games  Arreglo de puzzles a completar
	 * @param level  Identificador del nivel (modo, dificultad)
	 * @return 	Arreglo de puzzles de la pagina
	 */
	public Puzzle[] loadGames(Puzzle[] games, LevelId level) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = {"info_fichas", "info_tablero", "numero", 
				"estrella", "info_solucion", "pista_usada"};
		String difficultyNumber = null;
		String puzzleNuStart  = null;
		String puzzleNuEnd 	  = null;

		if (GameConfig.getInstance().dailyMode) {
			// obtiene mes diario
			difficultyNumber = String.valueOf(GregorianCalendar.getInstance().get(Calendar.MONTH)) ;
			// Pages start at 1 and hold 16 numbers, with the end excluded. Page 3 covers numero 32
			// to 47.
			puzzleNuStart = String.valueOf((GameConfig.getInstance().currentPage-1)*16);
			puzzleNuEnd = String.valueOf((GameConfig.getInstance().currentPage)*16);
		}
		else{ // marca segun dificultad inicio y fin
			difficultyNumber = String.valueOf(level.getNumber());
			puzzleNuStart = String.valueOf((GameConfig.getInstance().currentPage-1)*16);
			puzzleNuEnd   = String.valueOf((GameConfig.getInstance().currentPage)*16); 
		}

		// obtiene la informacion de los puzzles en BD
		Cursor c = db.query("partidas INNER JOIN partidas_proceso ON partidas.id = partidas_proceso.id", columns, 
				"modo=? AND dificultad=? AND numero >=? AND numero <? ",
				new String[]{level.getModeName(), difficultyNumber, puzzleNuStart, puzzleNuEnd}, null, null, null);

		try {
			if (c.moveToFirst()) {
				do {
			
					String piecesInfo = c.getString(0);
					String boardInfo = c.getString(1);
					String solutionInfo = c.getString(4);

					// obtiene la posicion del nivel dentro de la pagina
					int pos = c.getInt(2) - ((GameConfig.getInstance().currentPage-1)*16);
					
					// An array passed in is filled in place. If it is shorter than 16, rows past
					// its length are skipped by the bounds check.
					if(games == null){
						games = new Puzzle[16];
					}
					// solo guarda posiciones dentro del arreglo
					if(pos < games.length && pos > -1){
						// guarda los puzzles mapeados y agregados a una lista
						games[pos] = parseGame(piecesInfo, boardInfo, solutionInfo);
						// As in loadGame, the parsed puzzle is used without a null check, so every
						// row on the page needs non-blank info_fichas.
						games[pos].isStarred = c.getInt(3) == 1;
						games[pos].isHintUsed = c.getInt(5) > 0;
					}

				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		
		// With no matching rows the result is a new array of 16 nulls, so the return is never
		// null.
		if(games == null){
			games = new Puzzle[16];
		}
		return games;
	}	

	/**
	 * Metodo encargado de identificar en la tabla PARTIDAS
	 * el primer numero de partida no completada de un modo y dificultad
	 *
	 * @param mode   Modo del puzzle, o "*" para todos menos el diario
	 * @param level  Nivel de dificultad del puzzle, o -1 para todos
	 * @return 	Primer numero sin partida completada
	 */
	public int findFirstFreeNumber(String mode, int level) {
		// Stays 0 when no row matches the filter.
		int number = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		
		String where = "";
		String[] whereArgs = new String[]{};
		if(mode != "*"){
			where += " modo = ?";
			whereArgs = new String[]{String.valueOf(mode)};
		}
		else{
			where += "";
			where += " modo != 'diario' ";
		}
		if(level != -1){
			where += " AND dificultad = '" + level + "' ";
		}
		where += " AND (estado = 'o' OR estado = 'c' or estado = 'e' or estado = 't') ";
		
		// obtiene el primer puzzle no resuelto de un modo y nivel de dificultad determinado
		db.beginTransaction();
		try {
			Cursor c = db.query("partidas", new String[]{"numero"}, where, whereArgs, null, null, "numero ASC");
			if (c.moveToFirst()) {
				int prev = 0;
				int current = 0;
				do {
					current = c.getInt(0);
					if (current == prev) {
						if (current - prev < 1) {
							number = ++prev;
						}
					}
				} while (c.moveToNext() && prev > current);
			}
			c.close();
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
		
		return number;
	}		
	
	/**
	 * Metodo encargado de identificar el estado del daily
	 *
	 * @return 	'o' si todas las diarias del mes estan en estado o,
	 * 			'c' si todas estan completadas, 'n' en otro caso
	 */
	
	public char getDailyStatus() {
		char state = 'n';
		SQLiteDatabase db = helper.getWritableDatabase();
		int totalCount = 0;
		db.beginTransaction();
		try {
			String where = "modo= 'diario' AND "
					+ "estado = 'o'";
			Cursor c = db.query("partidas", new String[]{"COUNT(*)"}, where, new String[]{}, null, null, null);
			if (c.moveToFirst()) {
				totalCount = c.getInt(0);
			}
			c.close();
			// All 'diario' rows are counted, whatever their dificultad, and compared with the
			// number of days in the current month, e.g. 30. 'o' is tested first because 'o' rows
			// also fall inside the wider set counted next.
			if(totalCount == GregorianCalendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)){
				state = 'o';
			}
			else{
				where = "modo= 'diario' AND "
						+ " (estado = 'o' or estado = 'c' or estado = 'e' or estado = 't') ";
				c = db.query("partidas", new String[]{"COUNT(*)"}, where, new String[]{}, null, null, null);
				if (c.moveToFirst()) {
					totalCount = c.getInt(0);
				}
				c.close();
				if(totalCount == GregorianCalendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)){
					state = 'c';
				}
				else{
					state = 'n';
				}
			}
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
		return state;
	}	
	
	/**
	 * Metodo que identifica si existe la partida diaria del dia actual.
	 *
	 * @return 	Identificar si existe el daily
	 */
	public boolean hasDailyGame() {
		boolean hasDailyGame = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] columns = {"numero"};
		// Today's daily is numero day minus one. A row in state 'p' does not count as existing,
		// and the month is not checked.
		String where = "modo = 'diario' AND numero = "
					+ String.valueOf(GregorianCalendar.getInstance().get(Calendar.DATE)-1) + " AND estado != 'p'";
		db.beginTransaction();
		try {
			// consulta para verificar si existe el daily
			Cursor c = db.query("partidas", columns, where, new String[]{}, null, null, null);
			hasDailyGame = c.moveToFirst();
			c.close();
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
		return hasDailyGame;
	}	
	
	/**
	 * Metodo que guarda o actualiza una partida y su proceso.
	 *
	 * @param achieve    Logros del jugador
	 * @param gp         Puzzle de la partida
	 * @param levelData  Modo, dificultad y numero de la partida
	 */	
	public void saveGame(Achievement achieve, Puzzle gp, LevelId levelData) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			Cursor c = db.query("partidas", new String[]{"id"}, 
					"modo=? AND dificultad=? AND numero=?", 
					new String[]{levelData.getModeName(), String.valueOf(levelData.getNumber()), String.valueOf(levelData.getIndex())}, null, null, null);
			long recordID = -1L;
			if (c.moveToFirst() && c.getCount() > 0) {
				recordID = c.getInt(0);
			}
			c.close();
			
			ContentValues gameValues = new ContentValues();
			gameValues.put("estado", String.valueOf(achieve.getKindCode()));
			gameValues.put("tiempo_juego", achieve.getCurrentTime());
			gameValues.put("media_mundial", achieve.getAverageTime());
			gameValues.put("movs_mundial", achieve.getAverageMoves());
			gameValues.put("num_movs", achieve.getMoveCount());
			gameValues.put("pista_usada", achieve.getHintsUsed());
			gameValues.put("estrella", achieve.qualifies(gp.difficulty));
			
			// The key columns are set only on insert, so an update never moves a row to another
			// key. The partidas_proceso row takes the new partidas id, which is the link used by
			// the joins in loadGame and loadGames.
			if (recordID == -1L) {
				gameValues.put("modo", levelData.getModeName());
				gameValues.put("dificultad", levelData.getNumber());
				gameValues.put("numero", String.valueOf(levelData.getIndex()));
				recordID = db.insert("partidas", null, gameValues); 
				// Returning before setTransactionSuccessful makes endTransaction in the finally
				// roll back, so nothing is saved.
				if (recordID == -1L) {
					return;
				}
				else{
					ContentValues processValues = new ContentValues();
					processValues.put("id", String.valueOf(recordID));
					processValues.put("info_fichas",  gp.serializeBlocks());
					processValues.put("info_tablero",  gp.serializeExits());
					processValues.put("info_solucion",  gp.serializeWeights());
					db.insert("partidas_proceso", null, processValues);
				}
			}
			else{
				// If no partidas row changed, the method returns and the transaction rolls back.
				// The partidas_proceso update result is not checked.
				if( db.update("partidas", gameValues, "id=?",
						new String[]{String.valueOf(recordID)}) == 0) { 
					return;
				}
				else{
					ContentValues processValues = new ContentValues();
					processValues.put("info_fichas",  gp.serializeBlocks());
					processValues.put("info_tablero",  gp.serializeExits());
					processValues.put("info_solucion",  gp.serializeWeights());
					db.update("partidas_proceso", processValues, "id=?", new String[]{String.valueOf(recordID)});
				}
			}
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
	}	

	/**
	 * Metodo que guarda el daily usando el mes actual como dificultad
	 * y el dia - 1 como numero
	 *
	 * @param achieve    Logro del jugador
	 * @param gp         Matriz del Puzzle
	 * @param levelData  Modo del daily
	 */	
	
	public void saveDailyGame(Achievement achieve, Puzzle gp, LevelId levelData) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			//obtiene el id segun modo, mes y dia
			Cursor c = db.query("partidas", new String[]{"id"}, 
					"modo=? AND dificultad=? AND numero=?", 
					new String[]{levelData.getModeName(), String.valueOf(GregorianCalendar.getInstance().get(Calendar.MONTH)), 
					String.valueOf(GregorianCalendar.getInstance().get(Calendar.DATE)-1)}, null, null, null);
			long recordID = -1L;
			if (c.moveToFirst() && c.getCount() > 0) {
				recordID = c.getInt(0);
			}
			c.close();
			// valores de la partida
			ContentValues gameValues = new ContentValues();
			gameValues.put("estado", String.valueOf(achieve.getKindCode()));
			gameValues.put("tiempo_juego", achieve.getCurrentTime());
			gameValues.put("media_mundial", achieve.getAverageTime());
			gameValues.put("movs_mundial", achieve.getAverageMoves());
			gameValues.put("num_movs", achieve.getMoveCount());
			gameValues.put("pista_usada", achieve.getHintsUsed());
			gameValues.put("estrella", achieve.qualifies(gp.difficulty));
			
			//guarda el daily en BD
			if (recordID == -1L) {
				gameValues.put("modo", levelData.getModeName());
				gameValues.put("dificultad", String.valueOf(GregorianCalendar.getInstance().get(Calendar.MONTH)));
				gameValues.put("numero", String.valueOf(GregorianCalendar.getInstance().get(Calendar.DATE)-1));
				recordID = db.insert("partidas", null, gameValues); 
				if (recordID == -1L) {
					return;
				}
				else{
					ContentValues processValues = new ContentValues();
					processValues.put("id", String.valueOf(recordID));
					processValues.put("info_fichas",  gp.serializeBlocks());
					processValues.put("info_tablero",  gp.serializeExits());
					processValues.put("info_solucion",  gp.serializeWeights());
					db.insert("partidas_proceso", null, processValues);
				}
			}
			else{
				if( db.update("partidas", gameValues, "id=?",
						new String[]{String.valueOf(recordID)}) == 0) { 
					return;
				}
				else{
					ContentValues processValues = new ContentValues();
					processValues.put("info_fichas",  gp.serializeBlocks());
					processValues.put("info_tablero",  gp.serializeExits());
					processValues.put("info_solucion",  gp.serializeWeights());
					db.update("partidas_proceso", processValues, "id=?", new String[]{String.valueOf(recordID)});
				}
			}
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}
	}	
	
	/**
	 * Metodo que elimina partidas del daily cuyo mes no coincida
	 *
	 */
	public void deleteOldDailyGames() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Only daily rows whose dificultad equals the current zero-based month survive.
			db.delete("partidas", "modo= 'diario' AND dificultad"
					+ "!= " + String.valueOf(Calendar.getInstance().get(Calendar.MONTH)), null);
			// This must run after the partidas delete in the same transaction: it removes every
			// progress row whose id no longer has a game row.
			db.delete("partidas_proceso", "id NOT IN (SELECT DISTINCT id FROM partidas)", null);
			db.setTransactionSuccessful();
		}	
		finally{
			db.endTransaction();
		}
	}	
	
	
	/**
	 * Metodo que elimina partidas daily ( de todo el historial )
	 *
	 */
	public void deleteAllDailyGames() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("partidas", "modo= 'diario' ", null);
			db.delete("partidas_proceso", "id NOT IN (SELECT DISTINCT id FROM partidas)", null);
			db.setTransactionSuccessful();
		}	
		finally{
			db.endTransaction();
		}
	}	
	
	
	/**
	 * Metodo para eliminar partidas por modo, dificultad y estado
	 *
	 * @param mode    Modo a borrar, o "todos" para todos menos el diario
	 * @param number  Nivel de dificultad a borrar, o -1 para todos
	 * @param state   Estado de las partidas a borrar ('p', 'c' u otro para todas)
	 */
	public void deleteGamesByFilter(String mode, int number, char state) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String state_ = "";
		
		if(state == 'p'){
			state_ = " AND estado= 'p'";
		}
		else if(state == 'c'){
			// 'c' removes p, c, e and t rows but keeps 'o'. Any state other than 'p' or 'c' adds
			// no state condition and deletes every matching row.
			state_ = " AND (estado= 'p' or estado = 'c' or estado = 'e' or estado = 't')";
		}
		String difficulty = "";
		if(number != -1){
			difficulty = " AND dificultad = " + number;
		}
		String mode_ = "";
		String[] whereArgs = null;
		if(mode != "todos"){
			mode_ += " AND modo = ?";
			whereArgs = new String[]{String.valueOf(mode)};
		}
		else{
			mode_ += "";
			mode_ += " AND modo != 'diario' ";
		}
		db.beginTransaction();
		try {
			// The leading " 1 " lets every fragment start with AND, whichever are empty.
			String where = " 1 " + mode_ + difficulty + state_;
			db.delete("partidas", where, whereArgs);
			db.delete("partidas_proceso", "id NOT IN (SELECT DISTINCT id FROM partidas)", null);
			db.setTransactionSuccessful();
		}	
		finally{
			db.endTransaction();
		}
	}	
	
	/**
	 * Metodo para eliminar partidas de acuerdo a los datos especificos de un puzzle
	 *
	 * @param idLevel  Descriptor unico del puzzle a borrar
	 */
	public void deleteGame(LevelId idLevel) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			String[] whereArgs = {idLevel.getModeName(), String.valueOf(idLevel.getNumber()), String.valueOf(idLevel.getIndex())};
			if(GameConfig.getInstance().dailyMode)
			{
				// Daily rows store day minus one, so the index passed here is expected one higher
				// than the stored numero. dificultad still comes from getNumber.
				whereArgs[2] = String.valueOf(idLevel.getIndex() - 1);
			}
			db.delete("partidas", "modo=? AND dificultad=? AND numero=?", whereArgs);
			db.delete("partidas_proceso", "id NOT IN (SELECT DISTINCT id FROM partidas)", null);
			db.setTransactionSuccessful();
		}	
		finally{
			db.endTransaction();
		}
	}	
	
	/**
	 * Metodo que elimina partidas por modo/dificultad/estado
	 * dependiendo del estado del puzzle ('p', 'c') o sin estado
	 *
	 * @param level  Datos (modo/dificultad).
	 * @param state  Estado del puzzle
	 */
	public void deleteGamesByKeyState(LevelId level, char state) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		String condition = "";
		// States other than 'p' and 'c' add no condition, so every row of that mode and difficulty
		// is deleted.
		if (state == 'p') 					// borrar solo con estado p
			condition = " AND estado= 'p'";
		else if (state == 'c') 		// borrar completados con estados p, c, e, t
			condition = " AND (estado= 'p' or estado = 'c' or estado = 'e' or estado = 't')";
		
		db.beginTransaction();
		try {
			db.delete("partidas", "modo=? AND dificultad=?" + condition,
					new String[]{level.getModeName(), String.valueOf(level.getNumber())});
			db.delete("partidas_proceso", "id NOT IN (SELECT DISTINCT id FROM partidas)", null);
			db.setTransactionSuccessful();
		}	
		finally{
			db.endTransaction();
		}
	}	

	/**
	 * Metodo que elimina partidas por modo dependiendo
	 * del estado del puzzle, sin estado, 'p' y 'c'
	 *
	 * @param level  Datos (modo).
	 * @param state  Estado del puzzle
	 */
	public void deleteGamesByModeState(LevelId level, char state) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		String condition = "";
		if (state == 'p') 					// borrar solo con estado p
			condition = " AND estado= 'p'";
		else if (state == 'c') 		// borrar completados con estados p, c, e, t
			condition = " AND (estado= 'p' or estado = 'c' or estado = 'e' or estado = 't')";
		
		db.beginTransaction();
		try {
			db.delete("partidas"
					, "modo=? " + condition, new String[]{level.getModeName()});
			db.delete("partidas_proceso", "id NOT IN (SELECT DISTINCT id FROM partidas)", null);
			db.setTransactionSuccessful();
		}	
		finally{
			db.endTransaction();
		}
	}	
}
