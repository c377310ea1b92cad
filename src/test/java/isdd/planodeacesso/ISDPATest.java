/*
 * Drives the Plano de Acesso client against the local ServidorISD. It covers object creation and
 * status queries, echoed transmissions split into response blocks, reordered and chained blocks,
 * the stored-block accessors, the restart area and connections through the password transaction.
 * Failures are checked by the numeric code that Configuracao.codigo yields for each call.
 * alteraBlocos replaces a connection's private ISDTCP with a subclass that reads every block of
 * one response before handing any out, so a test can reorder or edit those frames before the
 * client sees them.
 */
package isdd.planodeacesso;

import static isdd.Configuracao.codigo;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import isdd.Configuracao;
import isdd.interno.BlocoRx;
import isdd.interno.ISDApi;
import isdd.interno.ISDTCP;
import isdd.util.ISDException;
import isdd.util.ISDStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import servidor.ServidorISD;

class ISDPATest {

    @BeforeAll
    static void iniciaServidor() throws Exception {
        // iniciar returns at once after its first call, so calling it here does no harm if the
        // server is already running in this JVM.
        ServidorISD.iniciar();
    }

    /** 9000 bytes: a resposta vem em três blocos. */
    private static byte[] dadosLongos() {
        // With the server's TAM_BLOCO of 4000, 9000 bytes make (9000 + 3999) / 4000 = 3 blocks, of
        // 4000, 4000 and 1000 bytes.
        byte[] abyLongo = new byte[9000];
        for (int i = 0; i < abyLongo.length; i++) {
            // The values wrap every 256 bytes, and 4000 % 256 = 160, so the first two blocks hold
            // different bytes and any mix-up in their order fails the array comparison.
            abyLongo[i] = (byte) i;
        }
        return abyLongo;
    }

    /**
     * Liga a conexão ao servidor por outro socket, que entrega os blocos 0xF4 de cada resposta
     * depois que {@code altera} os mudou.
     */
    private static void alteraBlocos(IISDPAConexao objConexao, Consumer<List<byte[]>> altera) throws Exception {
        // The private field is found by its name, so renaming m_objisdtcp breaks this helper only
        // at run time.
        Field campo = ISDPAConexao.class.getDeclaredField("m_objisdtcp");
        campo.setAccessible(true);
        ((ISDTCP) campo.get(objConexao)).desconectar();
        ISDApi objIsdapi = new ISDApi();
        objIsdapi.leArqConfiguracao();
        campo.set(objConexao, new ISDTCP("127.0.0.1", objIsdapi.getPORT_ISDSERV_DEFAULT()) {
            final LinkedList<byte[]> mensagens = new LinkedList<>();

            @Override
            public byte[] receber(int iTimeout) throws ISDException, IOException {
                // The socket is read only when the queue is empty, so each batch is read and
                // passed to altera once and then served one frame per call.
                if (mensagens.isEmpty()) {
                    // In the layout the server's responde writes after its length int, byte 0 is
                    // the request code and byte 64 is the block identifier (0xF1 on the last
                    // block, 0xF3 on the others). The loop therefore gathers 0xF4 frames up to the
                    // last block, and any other frame ends its batch alone.
                    do {
                        mensagens.add(super.receber(iTimeout));
                    } while (mensagens.getLast()[0] == (byte) 0xF4 && mensagens.getLast()[64] != (byte) 0xF1);
                    // altera gets the live list, so swapping entries or writing into the arrays
                    // changes what later receber calls return.
                    altera.accept(mensagens);
                }
                return mensagens.poll();
            }
        });
    }

    @Test
    void criaObjetoEConsultaStatus() throws Exception {
        // The test server reports line and service as 1 when the location is blank or listed in
        // its cadastro.
        ISDStatus objStatus = ISDPAFactory.criarObjeto("APLJAVA").consultarStatus();
        assertEquals(1, objStatus.getStatusLinha());
        assertEquals(1, objStatus.getStatusServico());
        IISDPA objPa = ISDPAFactory.criarObjeto("APLJAVA", 5);
        assertEquals(1, objPa.consultarStatus("AGENCIA1").getStatusServico());
        // With the server in this JVM, its sockets count too. After the pause, fewer than five
        // extra descriptors may remain after five failed calls, so a descriptor left open by each
        // failure makes the test fail.
        long lAntes = Configuracao.descritoresAbertos();
        for (int i = 0; i < 5; i++) {
            // 47 is the test server's reply to a location it does not know.
            assertEquals(47, codigo(() -> objPa.consultarStatus("AGENCIA9")));
        }
        Thread.sleep(200);
        assertTrue(Configuracao.descritoresAbertos() - lAntes < 5);
        assertEquals(42, codigo(() -> ISDPAFactory.criarObjeto("APLJAVA", 4)));
        // A nine-character name is refused with 40 while the seven-character APLJAVA passes. The
        // next two calls expect 38 for an empty remote application and 40 for a nine-character
        // one.
        assertEquals(40, codigo(() -> ISDPAFactory.criarObjeto("NOMELONGO")));
        assertEquals(38, codigo(() -> objPa.conectarTransacao("")));
        assertEquals(40, codigo(() -> objPa.conectarTransacao("APLREMOTA")));
    }

    @Test
    void transmiteERecebeEmBlocos() throws Exception {
        IISDPAConexao objConexao = ISDPAFactory.criarObjeto("APLJAVA").conectarTransacao("APLREM", "AGENCIA1");
        // 32000 is the TAM_MAX_MENSAGEM the server puts in its info reply.
        assertEquals(32000, objConexao.consultarInfoServidor().getTamMaxMensagem());
        objConexao.transmitir("CONSULTA".getBytes("Cp037"));
        assertEquals(1, objConexao.consultarDadosDisponiveis());
        ISDPAStatusRecepcao objRecepcao = objConexao.receber();
        // 15 marks the last block of a response; 16, seen below, marks a block with more to
        // follow.
        assertEquals(15, objRecepcao.getStatusRecepcao());
        assertEquals(0, objRecepcao.getCodRetornoAplicacao());
        assertEquals("CONSULTA", new String(objRecepcao.getBufferRx(), "Cp037"));
        byte[] abyLongo = dadosLongos();
        objConexao.transmitir(abyLongo);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int iStatus : new int[] { 16, 16, 15 }) {
            objRecepcao = objConexao.receber();
            assertEquals(iStatus, objRecepcao.getStatusRecepcao());
            baos.write(objRecepcao.getBufferRx());
        }
        assertArrayEquals(abyLongo, baos.toByteArray());
        objConexao.desconectarTransacao();
        // After desconectarTransacao, both transmit and receive fail with 14.
        assertEquals(14, codigo(() -> objConexao.transmitir(new byte[1])));
        assertEquals(14, codigo(objConexao::receber));
    }

    @Test
    void recebeBlocosForaDeOrdemEEncadeados() throws Exception {
        IISDPAConexao objConexao = ISDPAFactory.criarObjeto("APLJAVA").conectarTransacao("APLREM");
        byte[] abyLongo = dadosLongos();
        // o bloco 001 chega depois do 002
        alteraBlocos(objConexao, mensagens -> Collections.swap(mensagens, 0, mensagens.size() > 1 ? 1 : 0));
        objConexao.transmitir(abyLongo);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The statuses and the joined data must still come out in order, so the client has to put
        // the blocks back by their number.
        for (int iStatus : new int[] { 16, 16, 15 }) {
            ISDPAStatusRecepcao objRecepcao = objConexao.receber();
            assertEquals(iStatus, objRecepcao.getStatusRecepcao());
            baos.write(objRecepcao.getBufferRx());
        }
        assertArrayEquals(abyLongo, baos.toByteArray());
        // os blocos antes do último vêm encadeados (0xF1): um só receber traz a mensagem toda
        alteraBlocos(objConexao, mensagens -> mensagens.subList(0, mensagens.size() - 1).forEach(aby -> aby[83] = (byte) 0xF1));
        objConexao.transmitir(abyLongo);
        // The preemptive limit turns a client that waits for blocks that never come into a failure
        // instead of a hang.
        ISDPAStatusRecepcao objRecepcao = assertTimeoutPreemptively(Duration.ofSeconds(20), objConexao::receber);
        assertEquals(15, objRecepcao.getStatusRecepcao());
        assertArrayEquals(abyLongo, objRecepcao.getBufferRx());
        objConexao.desconectarTransacao();
    }

    @Test
    void devolveBlocoGuardadoComSeuIndicadorDeChaining() throws Exception {
        ISDPAConexao objConexao = (ISDPAConexao) ISDPAFactory.criarObjeto("APLJAVA").conectarTransacao("APLREM");
        BlocoRx objBloco = new BlocoRx();
        objBloco.setIdentBloco((byte) 0xF1);
        objBloco.setIndChaining((byte) 0xF0);
        objBloco.setTamBuffer((short) 2);
        // A block marked last (0xF1) and unchained (0xF0) must come back with status 15 and every
        // field copied, the chaining indicator included.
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
        // Before any restart area has been sent, obterAreaReinicio fails with 28.
        assertEquals(28, codigo(objConexao::obterAreaReinicio));
        // With null data and an empty area, the server finds fewer than two bytes left, stores an
        // empty area and echoes an empty text, so a zero-length area comes back.
        objConexao.transmitirAreaReinicio(null, new byte[0]);
        assertEquals(15, objConexao.receber().getStatusRecepcao());
        assertEquals(0, objConexao.obterAreaReinicio().length);
        // The server reads the area before the data and returns it only on the last block.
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
        // The server answers a wrong password with "002 SENHA INVALIDA", and the client is
        // expected to throw code 60 with that text.
        ISDException erro = assertThrows(ISDException.class, () -> objPa.conectarSistemaSeguranca(1, "USR0001", "ERRADA"));
        assertEquals(60, erro.getCodigoErro());
        assertTrue(erro.getMessage().startsWith("002 SENHA INVALIDA"), erro.getMessage());
        assertEquals(38, codigo(() -> objPa.conectarSistemaSeguranca(1, "", "SENHA01")));
        assertEquals(40, codigo(() -> objPa.conectarSistemaSeguranca(1, "USUARIO8", "SENHA01")));
        // Matching new password and confirmation make the server answer 009 and keep NOVA02 as
        // USR0002's password for the rest of the run.
        IISDPAConexaoSistemaSeguranca objSeguranca =
                objPa.conectarSistemaSeguranca(null, 1, "USR0002", "SENHA02", "NOVA02", "NOVA02", null, '3');
        assertTrue(objSeguranca.consultarInfoSistemaSeguranca().startsWith("009"), objSeguranca.consultarInfoSistemaSeguranca());
        objSeguranca.desconectarSistemaSeguranca();
    }
}
