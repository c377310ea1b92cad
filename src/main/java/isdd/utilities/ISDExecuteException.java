package isdd.utilities;

/**
 * ISDExecuteException is a Java exception defining any exceptional conditions which resulted 
 * from the execution of a ISDCall with an ISD program. 
 * 
 * ISDExecuteException は、ISDCall で JREPPlus サーバーにより例外の発生した場合に、
 * 例外の発生を処理するために実行する Java 例外処理です。 
 */
public class ISDExecuteException extends RuntimeException {

  /**
   * codigoMensagem stores an integer message number.
   * 
   * codigoMensagem 整数形式のメッセージを保管します。
   */
  private int codigoMensagem = -1;

  /**
   * tipoMensagem stores a byte message type.
   * 
   * tipoMensagem byte 形式のメッセージタイプを保管します。
   */
  private byte tipoMensagem = 0;

  /**
   * textoMensagem stores a string message text.
   * 
   * textoMensagem 文字列形式のメッセージを保管します。
   */
  private String textoMensagem = null;

  /**
   * ISDExecuteException default constructor.
   * 
   * ISDExecuteException デフォルトコンストラクタです。
   */
  public ISDExecuteException() {
    // All three fields keep their defaults, so getTextoMensagem() returns null.
    super();
  }

  /**
   * ISDExecuteException constructor.
   * 
   * ISDExecuteException コンストラクタです。
   * 
   *  @param message a String identifying the exception message text.
   *  @param message 文字列形式の例外メッセージを指定します。
   */
  public ISDExecuteException(String message) {
    // The number and type keep their defaults here; only the text is set.
    super(message);
    textoMensagem = message;
  }

  /**
   * ISDExecuteException constructor.
   * 
   * ISDExecuteException コンストラクタです。
   * 
   *  @param parCodigoMensagem an integer identifying the exception message number.
   *  @param parCodigoMensagem 整数形式の例外メッセージ番号を指定します。
   *  @param parTipoMensagem a byte identifying the exception message type.
   *  @param parTipoMensagem byte 形式の例外メッセージタイプを指定します。
   *  @param parMensagem a String identifying the exception message text.
   *  @param parMensagem 文字列形式の例外メッセージを指定します。
   */
  public ISDExecuteException(int parCodigoMensagem, byte parTipoMensagem,
      String parMensagem) {
    // The text goes both to the superclass and into textoMensagem, so getMessage() and
    // getTextoMensagem() return the same value.
    super(parMensagem);
    // Only this constructor sets the number and type; the others leave codigoMensagem at -1 and
    // tipoMensagem at 0, so callers can test for -1 to see that no number came with the message.
    codigoMensagem = parCodigoMensagem;
    tipoMensagem = parTipoMensagem;
    textoMensagem = parMensagem;
  }

  /**
   * Returns the JREPPlus exception message number.
   * <p>
   * JREPPlus 例外メッセージ番号を返します。
   * 
   * @return integer value of the exception message number.
   * 
   * @return 例外メッセージ番号の整数値。
   */
  public int getCodigoMensagem() {
    // Returns -1 unless the three-argument constructor was used.
    return (codigoMensagem);
  }

  /**
   * Returns the JREPPlus exception message text.
   * <p>
   * JREPPlus 例外メッセージテキストを返します。 
   * 
   * @return String value of the exception message text.
   * @return 例外メッセージテキストの文字列値。
   */
  public String getTextoMensagem() {
    return (textoMensagem);
  }

  /**
   * Returns the JREPPlus exception message type.
   * <p>
   * JREPPlus 例外メッセージタイプを返します。
   * 
   * @return byte value of the exception message type.
   * @return 例外メッセージタイプの byte 値。
   */
  public byte getTipoMensagem() {
    return (tipoMensagem);
  }

}
