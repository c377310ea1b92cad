package isdd.planodeacesso;

import static isdd.Configuracao.codigo;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import isdd.interno.BlocoRx;
import isdd.util.ISDException;
import isdd.util.ISDStatus;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import servidor.ServidorISD;

class ISDPATest {

    @BeforeAll
    static void iniciaServidor() throws Exception {
        ServidorISD.iniciar();
    }

    @Test
    void criaObjetoEConsultaStatus() throws Exception {
        ISDStatus objStatus = ISDPAFactory.criarObjeto("APLJAVA").consultarStatus();
        assertEquals(1, objStatus.getStatusLinha());
        assertEquals(1, objStatus.getStatusServico());
        IISDPA objPa = ISDPAFactory.criarObjeto("APLJAVA", 5);
        assertEquals(1, objPa.consultarStatus("AGENCIA1").getStatusServico());
        assertEquals(47, codigo(() -> objPa.consultarStatus("AGENCIA9")));
        assertEquals(42, codigo(() -> ISDPAFactory.criarObjeto("APLJAVA", 4)));
        assertEquals(40, codigo(() -> ISDPAFactory.criarObjeto("NOMELONGO")));
        assertEquals(38, codigo(() -> objPa.conectarTransacao("")));
        assertEquals(40, codigo(() -> objPa.conectarTransacao("APLREMOTA")));
    }

    @Test
    void transmiteERecebeEmBlocos() throws Exception {
        IISDPAConexao objConexao = ISDPAFactory.criarObjeto("APLJAVA").conectarTransacao("APLREM", "AGENCIA1");
        assertEquals(32000, objConexao.consultarInfoServidor().getTamMaxMensagem());
        objConexao.transmitir("CONSULTA".getBytes("Cp037"));
        assertEquals(1, objConexao.consultarDadosDisponiveis());
        ISDPAStatusRecepcao objRecepcao = objConexao.receber();
        assertEquals(15, objRecepcao.getStatusRecepcao());
        assertEquals(0, objRecepcao.getCodRetornoAplicacao());
        assertEquals("CONSULTA", new String(objRecepcao.getBufferRx(), "Cp037"));
        byte[] abyLongo = new byte[9000];
        for (int i = 0; i < abyLongo.length; i++) {
            abyLongo[i] = (byte) i;
        }
        objConexao.transmitir(abyLongo);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int iStatus : new int[] { 16, 16, 15 }) {
            objRecepcao = objConexao.receber();
            assertEquals(iStatus, objRecepcao.getStatusRecepcao());
            baos.write(objRecepcao.getBufferRx());
        }
        assertArrayEquals(abyLongo, baos.toByteArray());
        objConexao.desconectarTransacao();
        assertEquals(14, codigo(() -> objConexao.transmitir(new byte[1])));
        assertEquals(14, codigo(objConexao::receber));
    }

    @Test
    void devolveBlocoGuardadoComSeuIndicadorDeChaining() throws Exception {
        ISDPAConexao objConexao = (ISDPAConexao) ISDPAFactory.criarObjeto("APLJAVA").conectarTransacao("APLREM");
        BlocoRx objBloco = new BlocoRx();
        objBloco.setIdentBloco((byte) 0xF1);
        objBloco.setIndChaining((byte) 0xF0);
        objBloco.setTamBuffer((short) 2);
        objConexao.insBlocoDaConex(new byte[] { 7, 8 }, objBloco);
        BlocoRx objDevolvido = new BlocoRx();
        assertEquals(15, objConexao.retBlocoDaConex(objDevolvido));
        assertEquals((byte) 0xF1, objDevolvido.getIdentBloco());
        assertEquals((byte) 0xF0, objDevolvido.getIndChaining());
        assertArrayEquals(new byte[] { 7, 8 }, objDevolvido.getBuffer());
        objConexao.desconectarTransacao();
    }

    @Test
    void guardaEDevolveAreaDeReinicio() throws Exception {
        IISDPAConexao objConexao = ISDPAFactory.criarObjeto("APLJAVA", 2).conectarTransacao("APLREM");
        assertEquals(28, codigo(objConexao::obterAreaReinicio));
        objConexao.transmitirAreaReinicio("DADOS".getBytes("Cp037"), "PONTO-7".getBytes("Cp037"));
        assertEquals("DADOS", new String(objConexao.receber().getBufferRx(), "Cp037"));
        assertEquals("PONTO-7", new String(objConexao.obterAreaReinicio(), "Cp037"));
        objConexao.desconectarTransacao();
    }

    @Test
    void conectaComSistemaDeSeguranca() throws Exception {
        IISDPA objPa = ISDPAFactory.criarObjeto("APLJAVA");
        IISDPAConexaoSistemaSeguranca objSeguranca = objPa.conectarSistemaSeguranca(1, "USR0001", "SENHA01");
        assertTrue(objSeguranca.consultarInfoSistemaSeguranca().startsWith("000 ACESSO PERMITIDO"),
                objSeguranca.consultarInfoSistemaSeguranca());
        IISDPAConexao objConexao = objPa.conectarTransacao("APLREM", objSeguranca);
        for (String strPedido : new String[] { "PEDIDO1", "PEDIDO2" }) {
            objConexao.transmitir(strPedido.getBytes("Cp037"));
            assertEquals(strPedido, new String(objConexao.receber().getBufferRx(), "Cp037"));
        }
        objConexao.desconectarTransacao();
        objSeguranca.desconectarSistemaSeguranca();
    }

    @Test
    void recusaSenhaErradaETrocaSenha() throws Exception {
        IISDPA objPa = ISDPAFactory.criarObjeto("APLJAVA");
        ISDException erro = assertThrows(ISDException.class, () -> objPa.conectarSistemaSeguranca(1, "USR0001", "ERRADA"));
        assertEquals(60, erro.getCodigoErro());
        assertTrue(erro.getMessage().startsWith("002 SENHA INVALIDA"), erro.getMessage());
        assertEquals(38, codigo(() -> objPa.conectarSistemaSeguranca(1, "", "SENHA01")));
        assertEquals(40, codigo(() -> objPa.conectarSistemaSeguranca(1, "USUARIO8", "SENHA01")));
        IISDPAConexaoSistemaSeguranca objSeguranca =
                objPa.conectarSistemaSeguranca(null, 1, "USR0002", "SENHA02", "NOVA02", "NOVA02", null, '3');
        assertTrue(objSeguranca.consultarInfoSistemaSeguranca().startsWith("009"), objSeguranca.consultarInfoSistemaSeguranca());
        objSeguranca.desconectarSistemaSeguranca();
    }
}
