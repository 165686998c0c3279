package com.renratra.utils.actions;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Um UIAction um Action que implementa automaticamente o actionPerformed para
 * executar um runnable como argumento.
 * Este Action permite definir os campos NAME, SMALL_ICON, SHORT_DESCRIPTION e LONG_DESCRIPTION
 * de forma a poder ser usado para automaticamente usar todas estas propriedades
 * num determinado componente.
 *
 */
public class UIAction extends AbstractAction implements Action
{
  private static final long serialVersionUID = 1L;
  private final Runnable runnable;

  /**
   * A null runnable leaves the action disabled, so components bound to it show as inactive.
   */
  public UIAction(String nome, String descricaoComp, String descricaoExt,
                    Icon icone, Runnable runnable)
  {
    super(nome, icone);
    // Permite guardar o runnable para executar
    this.runnable = runnable;

    // Permite definir as descricoes
    this.putValue(SHORT_DESCRIPTION, descricaoComp);
    this.putValue(LONG_DESCRIPTION, descricaoExt);

    this.setEnabled(runnable != null);
  }

  public UIAction(String nome, String descricao, Icon icone, Runnable runnable)
  {
    this(nome, descricao, descricao, icone, runnable);
  }

  /**
   * Faz correr o runnable chamando a SwingUtilities.invokeLater para
   * garantir a execução no thread da UI.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // invokeLater queues the runnable on the UI thread instead of running it inside this call, so
    // it starts after the current event has been handled.
    if(runnable != null)
      SwingUtilities.invokeLater(runnable);
  }

  /**
   * Obtem o nome atribuido no valor NAME deste action.
   * @return Nome deste action
   */
  public String getName()
  {
    // These casts assume the values were stored with the expected type. If another type was put
    // under the key, the cast throws ClassCastException.
    return (String)this.getValue(NAME);
  }

  /**
   * Obtem o icone atribuido no valor SMALL_ICON deste action.
   * @return Icone deste action.
   */
  public Icon getIcon()
  {
    return (Icon)this.getValue(SMALL_ICON);
  }

  /**
   * Obtem a descricão curta do action atravez do valor SHORT_DESCRIPTION deste action.
   * @return Descrição curta do action.
   */
  public String getDescriptionShort()
  {
    return (String)this.getValue(SHORT_DESCRIPTION);
  }

  /**
   * Obtem a descricão extensa do action atravez do valor LONG_DESCRIPTION deste action.
   * @return Descrição extensa do action.
   */
  public String getDescriptionLong()
  {
    return (String)this.getValue(LONG_DESCRIPTION);
  }

  /**
   * Obtem um icone do png indicado.
   * As imagens são carregadas do caminho do tamanho de icone requisitado.
   * Caso ocorra uma excepção durante o processo esta é enviada ao logger de erros.
   *
   * @param nomeIcone Nome do icone ou caminho completo sem extensão.
   * @param tamanho Tipo de tamanho de icone que deverá ser obtido.
   * @return Icone do ficheiro ou null caso nao seja possivel obte-lo.
   */
  public static Icon getIcon(String nomeIcone, UIActionConstants.ICON_SIZE tamanho)
  {
    Icon icone = null;
    if(nomeIcone != null && tamanho != null)
    {
      // No separator is added between the size path and the name. With a name of "save" and size
      // path P, the file is P + "save.png".
      String nomeFicheiro = tamanho.getPath() + nomeIcone + "." + "png";
      try
      {
        icone = ImageIconLoader.loadImageIcon(nomeFicheiro);
      }
      catch(Exception e)
      {
        // The failure is logged and swallowed, so callers only see null and must cope with a
        // missing icon.
        ErrorLogger.logException(e);
      }
    }
    return icone;
  }
}
