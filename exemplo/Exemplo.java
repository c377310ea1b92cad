import isdd.instantaneo.IISDINS;
import isdd.instantaneo.IISDINSConexao;
import isdd.instantaneo.ISDINSFactory;

/**
 * Exemplo de uso da API: uma transação instantânea no servidor ISD de isdd/isdapi.properties.
 * Rode com o servidor substituto no ar (veja o README).
 */
public class Exemplo {
    public static void main(String[] args) throws Exception {
        IISDINS objIns = ISDINSFactory.criarObjeto("EXEMPLO");
        IISDINSConexao objConexao = objIns.conectarTransacao("TRX1");
        // Request and reply are both encoded with Cp037, the EBCDIC code page; decoding the reply
        // with any other charset garbles its text.
        objConexao.transmitir("CONSULTA SALDO 0001".getBytes("Cp037"));
        byte[] abyResposta = objConexao.receber();
        System.out.println("Resposta: " + new String(abyResposta, "Cp037"));
        objConexao.desconectarTransacao();
    }
}
