package isdd.seguranca;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Gera a senha criptografada que ISDSEG.validarUsuario envia ao servidor: o crypt tradicional do
 * Unix (13 caracteres) da senha, com os dois últimos dígitos da conta como salt.
 */
public class ISDGerarSenha {

    /**
     * @param conta os 7 dígitos da conta.
     * @param senha os 6 dígitos da senha.
     * @param senhaCript recebe os 13 bytes da senha criptografada.
     */
    public void gerarSenha(byte[] conta, byte[] senha, byte[] senhaCript) {
        String strSalt = new String(conta, conta.length - 2, 2);
        byte[] abyCript = UnixCrypt.crypt(senha, strSalt).getBytes();
        System.arraycopy(abyCript, 0, senhaCript, 0, 13);
    }
}
