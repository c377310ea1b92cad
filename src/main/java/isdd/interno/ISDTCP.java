package isdd.interno;

import isdd.util.ISDException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Client TCP link to the ISD server. Each message arrives as a 4-byte big-endian length followed
 * by that many bytes.
 */
public class ISDTCP
{
  private static final int TAMANHO_BLOCO_RECEPCAO = 8192;

  private Socket m_socket;
  private InputStream m_isEntrada;
  private OutputStream m_osSaida;

  public ISDTCP (String strIP, int iPorta) throws IOException
  {
    m_socket = new Socket(strIP, iPorta);
    m_isEntrada = m_socket.getInputStream();
    m_osSaida = m_socket.getOutputStream();
  }

  public void transmitir(byte []abyMsg) throws IOException
  {
    m_osSaida.write(abyMsg);
  }

  public byte [] receber(int iTimeout) throws ISDException, IOException
  {
    // Obter o tamanho a receber
    int tamanhoMsg=0;
    // iTimeout is given in seconds. It is converted to milliseconds and shared by both reads as
    // one overall deadline.
    int timeoutRecp = iTimeout * 1000;
    long timeFinal=0;
    long timeInicial = System.currentTimeMillis();
    tamanhoMsg = obtemTamanho(timeoutRecp);
    timeFinal = System.currentTimeMillis();
    // The time spent reading the length is subtracted, so the body read only gets the remaining
    // budget.
    timeoutRecp = (int) (timeoutRecp -(timeFinal - timeInicial));
    // setSoTimeout(0) would mean waiting forever, so a budget that has run out is reported as code
    // 256 instead.
    if (timeoutRecp < 1)
    {
      throw new ISDException("","ISDTCP - receber",256,0);
    }
    return obtemMensagem(tamanhoMsg, timeoutRecp);
  }

  /*
  ** Este método espera, pelo tempo especificado em timeout, que o tamanho
  **   da mensagem seja recebido (4 bytes, big-endian).
  ** Em caso de timeout ou de tamanho inválido, uma exceção é lançada.
  **
  ** Parâmetro: timeout - Intervalo de tempo máximo para recepção do tamanho
  ** Retorno: int com o tamanho da mensagem a receber
  */
  private int obtemTamanho(int timeout) throws IOException, ISDException
  {
    int tamanhoMsg = 0;
    int nroBytesLidos = 0;
    byte[] tamanho = new byte[4];
    try {
        // Read calls that block for longer than this throw InterruptedIOException, which is mapped
        // to code 256 below.
        m_socket.setSoTimeout(timeout);
        // The 4 length bytes may arrive split across several reads.
        while (nroBytesLidos < 4)
        {
          int nroLidos = m_isEntrada.read(tamanho, nroBytesLidos, 4 - nroBytesLidos);
          // A return of -1 means the peer closed the stream before sending a length.
          if (nroLidos < 1)
          {
            throw new ISDException("","ISDTCP - obtemTamanhoTamanho (1)",256,0);
          }
          nroBytesLidos += nroLidos;
        }
        tamanhoMsg = ((tamanho[0] & 0xff) <<24) |
                     ((tamanho[1] & 0xff) <<16) |
                     ((tamanho[2] & 0xff) <<8) |
                     (tamanho[3] & 0xff);
        
        // A length with the high bit set decodes as negative and is rejected as an invalid
        // message, code 266.
        if (tamanhoMsg < 0)
        	throw new ISDException("", "ISDTCP - obtemTamanhoTamanho (2)", 266, 0);
        
        
        return tamanhoMsg;
    }
    catch (InterruptedIOException ex)
    {
       throw new ISDException(ex.getMessage(), "ISDTCP - obtemTamanho (3)", 256,0);
    }
  }


  private byte[] obtemMensagem(int tamanhoMsg, int timeout) throws IOException, ISDException
  {
    int nroBytesLidos=0, posicao=0;
    int timeoutRecp = timeout;
    long timeInicial = 0, timeFinal=0;
    byte[] bufferMsg;
    try
    {
       // The buffer starts at no more than 8192 bytes and grows only as data arrives. This way a
       // large declared length does not allocate everything up front. A length of 0 returns an
       // empty array.
       bufferMsg = new byte[Math.min(tamanhoMsg, TAMANHO_BLOCO_RECEPCAO)];
    }
    catch (Throwable e)
    {
      throw new ISDException(e.toString() + " " + e.getMessage(), "ISDTCP - receber",21,0);
    }
    try
    {
      while (posicao < tamanhoMsg)
      {
        // When the buffer is full, it doubles in size, capped at tamanhoMsg. For example, 20000
        // bytes grows the buffer 8192 → 16384 → 20000. The long arithmetic keeps the doubling from
        // overflowing int.
        if (posicao == bufferMsg.length)
        {
          int novoTamanho = (int) Math.min((long) tamanhoMsg, (long) bufferMsg.length * 2);
          try
          {
            byte[] novoBuffer = new byte[novoTamanho];
            System.arraycopy(bufferMsg, 0, novoBuffer, 0, posicao);
            bufferMsg = novoBuffer;
          }
          catch (Throwable e)
          {
            // A failed allocation, such as OutOfMemoryError, is reported as code 21, meaning the
            // message is larger than the available buffer.
            throw new ISDException(e.toString() + " " + e.getMessage(), "ISDTCP - receber",21,0);
          }
        }
        m_socket.setSoTimeout(timeoutRecp);
        timeInicial = System.currentTimeMillis();
        nroBytesLidos = m_isEntrada.read(bufferMsg, posicao, bufferMsg.length-posicao);
        // End of stream in the middle of a message is treated as a receive time-out, code 18.
        if (nroBytesLidos < 1)
        {
          throw new ISDException("","ISDTCP - obtemMensagem (1)",18,0);
        }
        posicao += nroBytesLidos;
        timeFinal = System.currentTimeMillis();
        // Each read subtracts its elapsed time. Stopping when the result drops below 1 keeps a 0
        // from reaching setSoTimeout, where it would mean no limit; a message already complete is
        // returned.
        timeoutRecp =(int) (timeoutRecp -(timeFinal - timeInicial));
        if (timeoutRecp < 1 && posicao < tamanhoMsg)
        {
          throw new ISDException("","ISDTCP - obtemMensagem (2)",18,0);
        }
      }
      return bufferMsg;
    }
    catch (InterruptedIOException ex)
    {
      throw new ISDException(ex.getMessage(),"ISDTCP - obtemMensagem (3)",18,0);
    }
  }

  public int verificarDadosDisponiveis() throws IOException
  {
    // Counts only the bytes that can be read now without blocking. This is not a full message
    // length.
    return m_isEntrada.available();
  }

  public void desconectar()
  {
   try
   {
    // IOException from any close is ignored. If an earlier close throws, the later ones are
    // skipped.
    m_isEntrada.close();
    m_osSaida.close();
    m_socket.close();
   }
   catch (IOException e1){}
  }
}
