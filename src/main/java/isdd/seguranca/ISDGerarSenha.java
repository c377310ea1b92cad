package isdd.seguranca;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Gera a senha criptografada que ISDSEG.validarUsuario envia ao servidor: o crypt tradicional do
 * Unix (13 caracteres) da senha, com os dois últimos dígitos da conta como salt.
 */
public class ISDGerarSenha {

    /**
     * @param byConta os 7 dígitos da conta.
     * @param bySenha os 6 dígitos da senha.
     * @param bySenhaCript recebe os 13 bytes da senha criptografada.
     */
    public void gerarSenha(byte[] byConta, byte[] bySenha, byte[] bySenhaCript) {
        // The salt is the last two characters of the account, decoded with the platform charset;
        // for account 1234567 it is "67". The account must have at least two bytes.
        String strSalt = new String(byConta, byConta.length - 2, 2);
        byte[] abyCript = UnixCrypt.crypt(bySenha, strSalt).getBytes();
        // Traditional crypt output is 13 characters, so bySenhaCript needs room for 13 bytes.
        System.arraycopy(abyCript, 0, bySenhaCript, 0, 13);
    }
}
