package isdd.utilities;

/**
 * ISDFieldTypes encapsulates the field data types for JREPPlus records.
 * 
 * ISDFieldTypes はフィールドの型を保管します。
 */
public interface ISDFieldTypes {

  /**
   * TC_PACK is packed decimal type.
   * <p>
   * TC_PACK はパック 10 進数型です。
   *
   */
  public static final byte TC_PACK = 0;

  /**
   * TC_ZONADO is zoned decimal type.
   * <p>
   * TC_ZONADO 型はゾーン 10 進数型です。
   *
   */
  public static final byte TC_ZONADO = 1;

  /**
   * TC_CARACTER is string type.
   * <p>
   * TC_CARACTER は文字列型です。
   *
   */
  public static final byte TC_CARACTER = 2;

  /**
   * TC_FULLWORD is integer mainframe type.
   * <p>
   * TC_FULLWORD はメインフレームの整数型です。
   *
   */
  public static final byte TC_FULLWORD = 3;

  /**
   * TC_HALFWORD is integer mainframe type.
   * <p>
   * TC_HALFWORD は 2 バイトのメインフレームの整数型です。
   *
   */
  public static final byte TC_HALFWORD = 4;

  /**
   * TC_LONG is signed 32 bit type.
   * <p>
   * TC_LONG は 4 バイトの符号付きの型です。
   *
   */
  public static final byte TC_LONG = 5;

  /**
   * TC_SHORT is signed 16 bit type.
   * <p>
   * TC_SHORT は 2 バイトの符号付きの型です。
   *
   */
  public static final byte TC_SHORT = 6;

  /**
   * TC_STRING_ASCII is ASCII string type with no conversion.
   * <p>
   *  TC_STRING_ASCII は ASCII 文字列型です。
   * 
   */
  public static final byte TC_STRING_ASCII = 7;

  /**
   * TC_BINARY is generic binary type.
   * <p>
   * TC_BINARY はマッピング定義で作成された byte データの配列です。
   *
   */
  public static final byte TC_BINARY = 8;

  /**
   * TC_NULL is null terminated string type.
  * <p>
   * TC_NULL は null で終端された文字列です。
   * 
   */
  public static final byte TC_NULL = 9;

  /**
   * TC_BSTR is .net string type
   * <p>
   * TC_BSTR は .net 用の文字列型です。
   * 
   */
  public static final byte TC_BSTR = 10;

  /**
   * TC_INTEGER is signed numeric type.
  * <p>
   * TC_INTEGER は符号付きの数値です。
   * 
   */
  public static final byte TC_INTEGER = 11;

  /**
   * TC_DOUBLEWORD is signed 64 bit type.
   * <p>
   * TC_DOUBLEWORD は 8 バイトの符号付きの型です。
   *
   */
  public static final byte TC_DOUBLEWORD = 12;

  /**
   * TC_BYTE is signed 8 bit type.
   * <p>
   * TC_BYTE は 1 バイトの型です。 
   *
   */
  public static final byte TC_BYTE = 16;

  /**
   * TC_DATA_1 has the data format "DD/MM/YYYY", 10 bytes.
   * <p>
   * TC_DATA_1 は「DD/MM/YYYY」形式で 10 バイトです。
   *
   */
  public static final byte TC_DATA_1 = 32;

  /**
   * TC_DATA_2 has the data format "MM/DD/YYYY", 10 bytes.
   * <p>
   * TC_DATA_2 は「MM/DD/YYYY」形式で 10 バイトです。
   *
   */
  public static final byte TC_DATA_2 = 33;

  /**
   * TC_DATA_3 has the data format "YY/MM/DD", 8 bytes.
   * <p>
   * TC_DATA_3 は「YY/MM/DD」形式で 8 バイトです。
   *
   */
  public static final byte TC_DATA_3 = 34;

  /**
   * TC_DATA_4 has the data format "YY/DD/MM", 8 bytes.
   * <p>
   * TC_DATA_4 は「YY/DD/MM」形式で 8 バイトです。
   *
   */
  public static final byte TC_DATA_4 = 35;

  /**
   * TC_HORA_1 has the time format "HH:MM:SSAM", 10 bytes.
   * <p>
   * TC_HORA_1 は「HH:MM:SSAM」形式で 10 バイトです。
   *
   */
  public static final byte TC_HORA_1 = (byte) 0x50;

  /**
   * TC_HORA_2 has the time format "HH:MM:SS", 8 bytes.
   * <p>
   * TC_HORA_2 は「HH:MM:SS」形式で 8 バイトです。
   *
   */  public static final byte TC_HORA_2 = (byte) 0x51;

  /**
   * TC_TIMESTAMP has the time format "YYYY-MM-DD-HH.MM.SS.NNNNNN", 26 bytes.
   * <p>
   * TC_TIMESTAMP は「YYYY-MM-DD-HH.MM.SS.NNNNNN」形式で 26 バイトです。
   *
   */
  public static final byte TC_TIMESTAMP = (byte) 0x60;

}
