package com.renratra.utils.ui.window;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.Singleton;
import com.renratra.utils.editormanager.Editor;
import com.renratra.utils.editormanager.EditorManager;
import com.renratra.utils.editormanager.EditorManagerFactory;
import com.renratra.utils.editormanager.EditorManagerInterface;
import com.renratra.utils.menu.MBCreateItem;
import com.renratra.utils.menu.MBSeparatorItem;
import com.renratra.utils.menu.MenuBuilder;
import com.renratra.utils.menu.MenuBuilderItem;
import com.renratra.utils.toolbar.Actionable;
import com.renratra.utils.toolbar.IconButtonToolbar;
import com.renratra.utils.toolbar.ReusableAction;
import com.renratra.utils.tracker.TrackableWindow;
import com.renratra.utils.ui.Locker;
import com.renratra.utils.ui.UserPanelManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A frame driven by one row of permissions per level, where each row has 7 default actions.
 * iActions holds the 7 default slots of every level in row order, then "Fechar" at index
 * iCountDefault, then the registered actions. For 2 levels the default slots are 0-13, "Fechar" is
 * 14 and the first registered action is 15.
 */
public class EditorWindow extends EvoFrame implements Editor,Actionable,ActionHandler,TrackableWindow, RobotWindow{

    private static final long serialVersionUID = 1L;
    /**
     * Constante com o valor por defeito da largura da janela.
     */
    protected static final int DEFAULT_WIDTH = 780;

    /**
     * Constante com o valor por defeito da altura da janela.
     */
    protected static final int DEFAULT_HEIGHT = 580;

    /**
     * Índice da acção "Novo".
     */
    public static final int NEW_INDEX = 0;

    /**
     * Índice da acção "Editar".
     */
    public static final int EDIT_INDEX = 1;

    /**
     * Índice da acção "Anular".
     */
    public static final int CANCEL_INDEX = 2;

    /**
     * Índice da acção "Gravar".
     */
    public static final int SAVE_INDEX = 3;

    /**
     * Índice da acção "Apagar".
     */
    public static final int DELETE_INDEX = 4;

    /**
     * Índice da acção "Procurar por Nome".
     */
    public static final int SELECT_BYNAME_INDEX = 5;

    /**
     * Índice da acção "Procurar por Número".
     */
    public static final int SELECT_BYNUMBER_INDEX = 6;

    /**
     * Número de acções.
     */
    public static final int DEFAULT_ACTION_COUNT = 7;

    /**
     * ActionHandlers dos outros botões das novas acções.
     */
    private Vector<ActionHandler> iActionHandlers;

    /**
     * Nome dos botões das novas acções.
     */
    private Vector<String> iActionNames;

    /**
     * Legenda dos botões das novas acções.
     */
    private Vector<String> iActionTooltips;

    /**
     * Ícones prefixos dos botões das novas acções.
     */
    private Vector<String> iActionIcons;

    /**
     * Acções utilizadas pela <CODE>EditorWindow</CODE>. Agrupa as acções utilizadas
     * na barra de menu e na <CODE>ToolBar</CODE>.
     */
    private Vector<ReusableAction> iActions;

    /**
     * Esta variável existe porque não se pretende que a toolbar
     * seja preenchida com todas as ações registadas.
     */
    private Vector<ReusableAction> iActionsForToolbar=null;

    /**
     * Índices dos botões específicos.
     */
    private Vector<Integer>[] iActionsPerLevel;

    /**
     * Permissões sobre cada acção.
     */
    private boolean[][] iPermittedActions;

    /**
     * Nomes dos grupos de acções (do menu).
     */
    private String[] iGroupNames;

    /**
     * Número total de acções de base.
     */
    private int iCountDefault;

    /**
     * Editor Managers utilizados pela <CODE>EditorWindow</CODE>.
     */
    protected EditorManagerInterface[] iEditorManagers;

    /**
     * Toolbar Panel
     */
    protected JPanel iToolbarPanel;

    /**
     * Barra de ferramentas associada à janela.
     */
    private IconButtonToolbar iToolbar;

    /**
     * Painel com o conteúdo da janela.
     */
    private JPanel iContentPane;

    /**
     * Indica se a janela está a ser visualizada.
     */
    private boolean iShown;

    /**
     * Factory used to create the EditorManagers.
     */
    private EditorManagerFactory editorManagerFactory;

    /**
     * This array indicates the position of each EditorManager in the hierarchy:
     * each entry holds the index of its parent EditorManager (its own index for a top-level one).
     * The sub-EditorManagers are passed to their parent when it is created.
     */

	private int[] editorManagerHierarchy;
    
    private JLabel logoLabel = null;
    
    /**
     * This method should be called during Initialization,
     * in order to print a logo on the right corner of the toolbar.
     * @param logo the image to print as a logo.
     */
    public void setLogo(Image logo){
        // now create the logo
        logoLabel = new JLabel(new ImageIcon(logo.getScaledInstance(90, 20, Image.SCALE_SMOOTH)));

    }
    
    

    /**
     * Instructs the EditorWindow to use the given editorManagerFactory to create the editorManagers.
     * Do not call this method after show().
     * This method is intended to be used in Static Init methods:
     * <pre>
     * EditorWindow eWin = //create a new editorWindow
     * eWin.setEditorManagerFactory(new MyEditorManagerFactory());
     * </pre>
     *
     * @param editorManagerFactory the editor manager factory to use.
     */
    public void setEditorManagerFactory(EditorManagerFactory editorManagerFactory){
        this.editorManagerFactory = editorManagerFactory;
    }

    /**
     * Instructs the EditorWindow to use the given hierarchy to build the editorManagers.
     * Call this method only if you intend to build some sort of editorManager hierarchy.
     * Do not call this method after show().
     * This method is intended to be used in Static Init methods:
     * <pre>
     * EditorWindow eWin = //create a new editorWindow
     * eWin.setEditorManagerHierarchy(
     * 		new int[] {
     * 			0, 1, 1, 1, 4, 5
     * 		}
     * );
     * </pre>
     *
     * @param editorManagerHierarchy the array containing the relative positions of each editorManager
     *        in the editorManager creation hierarchy.
     */
    public void setEditorManagerHierarchy(int[] editorManagerHierarchy){
        this.editorManagerHierarchy = editorManagerHierarchy;
    }

    /**
     * Method for central EditorManager initialization.
     * Override this in order to provide a different setup.
     */
    protected void setupEditorManagers(){
        // Without a hierarchy, every other editorManager becomes a sub-manager of editorManager 0.
        // With a hierarchy, each editorManager receives the ones pointing to it as sub-managers.
        iEditorManagers = new EditorManagerInterface[iPermittedActions.length];

        // The hierarchy is used only when it has one entry per level. Otherwise the flat setup
        // below applies and every other manager hangs under manager 0.
        if(!(editorManagerHierarchy == null || editorManagerHierarchy.length != iPermittedActions.length)){
            Vector[] managers = new Vector[iPermittedActions.length];
            int sup;
            for(int n = 0; n < iPermittedActions.length; n++){
                sup = editorManagerHierarchy[n];
                // A parent index may not exceed its own index. An entry equal to its own index
                // marks a top-level manager with no parent.
                if(sup > n){
                    // A parent must come before its children.
                    throw new RuntimeException("Erro na ordem dos EditorManagers");
                }else if(sup < n){
                    if(managers[sup] == null){
                        managers[sup] = new Vector<Integer>();
                    }
                    managers[sup].add(new Integer(n));
                }
            }
            // Managers are created from the highest index down, so every child exists before its
            // parent is built and handed the child array. For {0,0,1}, 2 is created first, then 1
            // gets {2}, then 0 gets {1}.
            for(int n = managers.length -1; n >= 0; n--){
                if(managers[n] != null){
                    // We have subeditors to take care of.
                    EditorManagerInterface[] sub = new EditorManagerInterface[managers[n].size()];
                    for(int s = 0; s < sub.length; s++){
                        sub[s] = iEditorManagers[((Integer) managers[n].elementAt(s)).intValue()];
                    }
                    iEditorManagers[n] = editorManagerFactory.createEditorManager(this, n, sub);
                }else{
                    iEditorManagers[n] = editorManagerFactory.createEditorManager(this, n);
                }
            }
        }else{
            // Managers 1..n-1 are created first because manager 0 needs them as sub-managers when
            // it is built.
            if(iEditorManagers.length > 1){
                // Instantiate and pass to 0 all the other editorManagers.
                for(int n = 1; n<iEditorManagers.length;n++){
                    iEditorManagers[n] = editorManagerFactory.createEditorManager(this, n);
                }
                // create now the 0-position one.
                EditorManagerInterface[] sub = new EditorManagerInterface[iEditorManagers.length -1];
                System.arraycopy(iEditorManagers, 1, sub, 0, sub.length);
                iEditorManagers[0] = editorManagerFactory.createEditorManager(this, 0, sub);
            }else{
                iEditorManagers[0] = editorManagerFactory.createEditorManager(this, 0);
            }
        }
    }

    /**
     * Construtor (vazio) da classe, sem ações automáticas.
     *
     * @exception Exception Caso ocorra algum erro na construção da <CODE>EditorWindow</CODE>.
     */

    public EditorWindow() throws Exception{
        // This creates a single level with every default action off, so only "Fechar" and any
        // registered actions exist.
        this(new boolean[][]{new boolean[DEFAULT_ACTION_COUNT]});
    }

    @Override
	public final void show(){
        // The one-time setup runs on the first show. Managers must exist before setupMenuBar,
        // which enables manager 0. The factory, hierarchy, logo and all action registrations must
        // already be in place by then.
        if (!iShown) {
            setupEditorManagers();
            iShown=true;
            setupMenuBar();
            setupToolbar();
            this.postSetup();
        }
        super.show();
    }

    @Override
	public final void setVisible(boolean visible) {
        // This is the same one-time setup as show(), because either entry point may open the
        // window first. iShown is set before postSetup, so registerAction calls made from
        // postSetup return -1.
        if (visible && !iShown) {
            setupEditorManagers();
            iShown=true;
            setupMenuBar();
            setupToolbar();
            this.postSetup();
        }
        super.setVisible(visible);
    }

    private boolean mainToolbarVisible = true;

    /**
     * Configura a visibilidade da barra de ferramentas.
     *
     * @param toolbar Indica se a barra de ferramentas está visível ou não.
     */
    public void setMainToolbarVisible(boolean toolbar){
        mainToolbarVisible = toolbar;
        // The panel is removed first, so repeated calls do not stack it. Removing a panel that is
        // not present does nothing.
        super.getContentPane().remove(iToolbarPanel);
        if(mainToolbarVisible) {
            super.getContentPane().add(iToolbarPanel, "North");
        }
    }


    /**
     * Construtor da classe parametrizado com as permissões de acesso. Utiliza como tamanho por defeito
     * da <CODE>EditorWindow</CODE> (largura, altura) (<CODE>DEFAULT_WIDTH</CODE>,
     * <CODE>DEFAULT_HEIGHT</CODE>).
     * <P>Exemplos:<BR>
     *
     * <PRE>
     * // 1. Construtor com três níveis, sem ações:
     * public MyClass() throws Exception {
     *     super(new boolean[3][7]);
     * }
     * //2. Construtor com as ações editar, gravar e procurar por nome:
     * public MyClass2() throws Exception {
     *     super(new int[][]{{EDIT_INDEX, SAVE_INDEX, SELECT_BYNAME_INDEX}});
     * }
     * </PRE>
     *
     * @param permitedActions Permissões de cada acção, uma linha por nível.
     * @exception Exception Caso ocorra algum erro na construção da <CODE>EditorWindow</CODE>.
     */
    public EditorWindow(boolean[][] permitedActions) throws Exception{
        iPermittedActions=permitedActions;
        // At least one level is required, and the first row must have exactly 7 flags, one per
        // default action. The other rows are not checked here.
        if(iPermittedActions == null || iPermittedActions.length == 0 || iPermittedActions[0].length != 7) {
            throw new RuntimeException("Erro na criação da janela.\nDimensão das permissões inválida.");
        }
        setupComponents();
        setupActions();
        this.editorManagerFactory= EditorManager.getEditorManagerFactory();
        iShown=false;
        com.renratra.utils.ui.Locker.lockFrame(this);
        centerLater();
    }
    /**
     * Each row lists the permitted action indices of one level.
     */
    public EditorWindow(int[][]people) throws Exception{
        this(createPermissions(people));
    }

    /**
     * Hashtable contendo as procuras adicionadas à janela.
     */
    private final Hashtable<Integer,Integer> PROCURAS = new Hashtable<Integer,Integer>();

    /**
     * Acção a ser efectuada pela <CODE>EditorWindow</CODE>, antes de a janela ser mostrada pela primeira vez.<BR>
     * Situações típicas de utilização são a configuração dos EditorManagers,
     * configuração da toolbar e inicialização da janela.
     */
    public void postSetup(){
        // intentionally left empty.
    }

    /**
     * Constrói os componentes da janela (barra de ferramentas e painel de conteúdo).
     */
    private void setupComponents(){
        this.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        super.getContentPane().setLayout(new BorderLayout());

        iToolbarPanel = new JPanel();
        iToolbar = new IconButtonToolbar();

        String user = (String)Singleton.getInstance("USERNAME");
        String username = (String)Singleton.getInstance("USERNAME_FULL");

        UserPanelManager userPanelManager = new UserPanelManager(username, user, 2);

        iToolbarPanel = new JPanel();
        iToolbarPanel.setSize(100, 20);
        iToolbarPanel.setLayout(new BorderLayout());
        iToolbarPanel.add(iToolbar, BorderLayout.WEST);
        iToolbarPanel.add(userPanelManager.getPanel(), BorderLayout.EAST);

        iToolbarPanel.setBorder(BorderFactory.createEtchedBorder());

        super.getContentPane().add(iToolbarPanel, BorderLayout.NORTH);

        iContentPane = new JPanel();
        super.getContentPane().add(iContentPane, BorderLayout.CENTER);

        // The system close button does nothing by itself, so every close goes through close(),
        // which may refuse or ask about an edit in progress.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    EditorWindow.this.close();
                }
            }
        );
    }

    /**
     * @see javax.swing.JFrame#getContentPane
     */
    @Override
	public Container getContentPane() {
        // Subclasses adding components get the inner center panel. The frame's real content pane,
        // which holds the toolbar, is only reached through super.getContentPane().
        return iContentPane;
    }

    /**
     * Configura as acções do menu. As acções são as acções genéricas (Novo, Editar,
     * Cancelar, Gravar, Apagar e Procura) e a acção Fechar; outras acções específicas
     * são registadas pelo utilizador.<BR>
     * Só são criadas as acções genéricas permitidas.
     *
     * @exception Exception Caso ocorra algum erro na construção da <CODE>EditorWindow</CODE>.
     * @see com.renratra.utils.toolbar.ReusableAction
     */
    private void setupActions() throws Exception{
        iGroupNames = new String[iPermittedActions.length];
        iGroupNames[0] = "Ficheiro";
        for(int n = 1; n < iGroupNames.length; n++) {
            iGroupNames[n] = "sub" + n;
        }
        // This is the number of default slots, 7 per level. For 3 levels it is 21, so "Fechar"
        // lands at index 21.
        iCountDefault = iPermittedActions.length * DEFAULT_ACTION_COUNT;
        iActionHandlers = new Vector<ActionHandler>();
        iActionNames = new Vector<String>();
        iActionTooltips = new Vector<String>();
        iActionIcons = new Vector<String>();

        this.iActions = new Vector<ReusableAction>();
        int line = 0;
        int actionIndex = 0;
        int n;
        for(n = 0; n < iCountDefault; n++) {
            line=n/DEFAULT_ACTION_COUNT;
            actionIndex=n%DEFAULT_ACTION_COUNT;
            switch(actionIndex){
                case NEW_INDEX:
                    iActionNames.add("Novo");
                    iActionTooltips.add("Novo");
                    iActionIcons.add("new");
                break;
                case EDIT_INDEX:
                    iActionNames.add("Editar");
                    iActionTooltips.add("Editar");
                    iActionIcons.add("edit");
                break;
                case CANCEL_INDEX:
                    iActionNames.add("Anular Edição");
                    iActionTooltips.add("Anular Edição");
                    iActionIcons.add("cancel");
                break;
                case SAVE_INDEX:
                    iActionNames.add("Gravar");
                    iActionTooltips.add("Gravar");
                    iActionIcons.add("save");
                break;
                case DELETE_INDEX:
                    iActionNames.add("Apagar");
                    iActionTooltips.add("Apagar");
                    iActionIcons.add("delete");

                break;
                case SELECT_BYNAME_INDEX:
                    iActionNames.add("Procurar por nome...");
                    iActionTooltips.add("Procurar por nome");
                    iActionIcons.add("search");
                break;
                case SELECT_BYNUMBER_INDEX:
                    iActionNames.add("Procurar por número...");
                    iActionTooltips.add("Procurar por número");
                    iActionIcons.add("search");
                break;
                default:{
                    // não pode acontecer
                }
            }
            // Forbidden actions keep a null slot, so index = level * 7 + action stays valid for
            // every level.
            if(iPermittedActions[line][actionIndex]) {
                iActions.add(new ReusableAction(this, n));
            } else {
                iActions.add(null);
            }
        }

        iActionsPerLevel = new Vector[iPermittedActions.length];
        for(int l = 0; l < iActionsPerLevel.length; l++){
            iActionsPerLevel[l] = new Vector<Integer>();
        }

        iActionNames.add("Fechar");
        iActionTooltips.add("Fechar");
        iActionIcons.add(null);
        iActions.add(new ReusableAction(this, n));
        iActionHandlers.add(this);
        // "Fechar" is listed under level 0, so actions(0, ...) updates its enabled state along
        // with the registered actions.
        iActionsPerLevel[0].add(new Integer(n));
    }

    /**
     * Configura a barra de ferramentas com as permissões das acções genéricas
     * (Novo, Editar, Cancelar, Gravar, Apagar e Procura).<BR>
     *
     * @see IconButtonToolbar
     */
    private void setupToolbar() {
        int count = 0;
        int line = 0;
        ReusableAction action;
        // The toolbar shows level 0 only, with "Gravar" before "Anular". This differs from the
        // index order.
        if((action = iActions.elementAt(count + NEW_INDEX)) != null) {
            iToolbar.add(action);
        }
        if((action = iActions.elementAt(count + EDIT_INDEX)) != null) {
            iToolbar.add(action);
        }
        if((action = iActions.elementAt(count + SAVE_INDEX)) != null) {
            iToolbar.add(action);
        }
        if((action = iActions.elementAt(count + CANCEL_INDEX)) != null) {
            iToolbar.add(action);
        }
        if((action = iActions.elementAt(count + DELETE_INDEX)) != null) {
            iToolbar.add(action);
        }
        // At most one search button is shown, and "by number" wins over "by name".
        if(iPermittedActions[line][SELECT_BYNUMBER_INDEX]) {
            iToolbar.add(iActions.elementAt(count + SELECT_BYNUMBER_INDEX));
        }
        else if(this.iPermittedActions[line][SELECT_BYNAME_INDEX]) {
            iToolbar.add(iActions.elementAt(count + SELECT_BYNAME_INDEX));
        }
        iToolbar.addSeparator();

        // Every action registered with showInToolbar goes on the main toolbar, whatever its level.
        if(iActionsForToolbar != null){
            for(int n = 0; n < iActionsForToolbar.size(); n++){
                iToolbar.add(iActionsForToolbar.elementAt(n));
            }
        }

        // The logo is read only here, so setLogo has to be called before the first show.
        if(logoLabel != null){
            iToolbarPanel.add(logoLabel, BorderLayout.EAST);
        }

    }

    /**
     * Configura a lista acções do menu. As acções são as acções genéricas (Novo, Editar,
     * Cancelar, Gravar, Apagar e Procura) e outras acções específicas definidas
     * pelo utilizador.<BR>
     *
     * @see ReusableAction
     */
    private void setupMenuBar() {
        int count = 0;
        int line = 0;
        ReusableAction action;
        // Configura as acções principais.
        Vector<ReusableAction> mainActions = new Vector<ReusableAction>();
        for(int n=0;n<DEFAULT_ACTION_COUNT;n++) {
            if(n != SELECT_BYNAME_INDEX && n != SELECT_BYNUMBER_INDEX && iPermittedActions[line][n] && !PROCURAS.containsKey(new Integer(n))) {
                mainActions.add(iActions.elementAt(count+n));
            }
        }
        int defaultCount=mainActions.size(),itemCount;
        // Element 0 of the level-0 list is "Fechar". It is skipped here because it is always
        // placed last in the menu with its own mnemonic.
        for(int n=1;n<iActionsPerLevel[line].size();n++){
            action = iActions.elementAt(iActionsPerLevel[line].elementAt(n).intValue());
            mainActions.add(action);
        }
        MenuBuilderItem[] levelItems;
        // The +2 covers the closing separator and "Fechar", and the +1 covers the separator before
        // specific actions. For 4 defaults and 2 registered actions: 9 items, with the separator
        // at 4, registered actions at 5-6, a separator at 7 and "Fechar" at 8.
        itemCount = mainActions.size()+2+(mainActions.size()>defaultCount?1:0);
        MenuBuilderItem[] fileItems=new MenuBuilderItem[itemCount];
        // Acção "Fechar".
        fileItems[fileItems.length-1]=new MBCreateItem(iActions.elementAt(iCountDefault),'W');
        int n;
        for(n=0;n<defaultCount;n++){
            fileItems[n]=new MBCreateItem(mainActions.elementAt(n));
        }
        if(mainActions.size()>defaultCount){
        fileItems[defaultCount]=new MBSeparatorItem();
            for(n=defaultCount;n<mainActions.size();n++){
                fileItems[n+1]=new MBCreateItem(mainActions.elementAt(n));
            }
        }
        fileItems[fileItems.length-2]=new MBSeparatorItem();
        JMenu fileMenu = MenuBuilder.buildMenu(iGroupNames[0],'f',fileItems);

        JMenuBar menuBar=new JMenuBar();
        menuBar.add(fileMenu);

        // Configura as acções secundárias.
        if(iPermittedActions[line][SELECT_BYNAME_INDEX] || iPermittedActions[line][SELECT_BYNUMBER_INDEX] || this.PROCURAS.size() > 0) {
            Vector<MBCreateItem> searchItems = new Vector<MBCreateItem>();
            if(iPermittedActions[line][SELECT_BYNAME_INDEX]) {
                if(iPermittedActions[line][SELECT_BYNUMBER_INDEX]) {
                    // The level-0 search slots are used directly because line is always 0 here.
                    searchItems.add(new MBCreateItem(iActions.elementAt(SELECT_BYNAME_INDEX),'F',true));
                }
                else {
                    searchItems.add(new MBCreateItem(iActions.elementAt(SELECT_BYNAME_INDEX),'F'));
                }
            }
            if(iPermittedActions[line][SELECT_BYNUMBER_INDEX]) {
                searchItems.add(new MBCreateItem(iActions.elementAt(SELECT_BYNUMBER_INDEX),'F'));
            }
            if(PROCURAS.size() != 0){
                // Registered searches appear in Hashtable key order, which is not registration
                // order.
                Enumeration<Integer> en = PROCURAS.keys();
                while (en.hasMoreElements()) {
                    action = iActions.elementAt(en.nextElement().intValue());
                    searchItems.add(new MBCreateItem(action));
                }
            }
            JMenu searchMenu = MenuBuilder.buildMenu("Procurar",'p',searchItems.toArray(new MenuBuilderItem[searchItems.size()]));
            menuBar.add(searchMenu);
        }
        // Configura as acções dos managers.
        for(int g=1;g<iPermittedActions.length;g++){
            Vector<MenuBuilderItem> actions=new Vector<MenuBuilderItem>();
            for(n=0;n<DEFAULT_ACTION_COUNT;n++){
                if(iPermittedActions[g][n]){
                    // This puts one separator before the search items. It comes before "by name",
                    // or before "by number" when "by name" is not permitted, because index 6-1 is
                    // SELECT_BYNAME_INDEX.
                    if(n==SELECT_BYNAME_INDEX || (n==SELECT_BYNUMBER_INDEX && !iPermittedActions[g][n-1])) {
                        actions.add(new MBSeparatorItem());
                    }
                    actions.add(new MBCreateItem(iActions.elementAt(g*DEFAULT_ACTION_COUNT+n)));
                }
            }
            defaultCount=actions.size();
            // Configura as acções específicas.
            for(n=0;n<iActionsPerLevel[g].size();n++){
                actions.add(new MBCreateItem(iActions.elementAt(iActionsPerLevel[g].elementAt(n).intValue())));
            }
            // A separator slot is only reserved when the level has registered actions. Otherwise
            // the array holds just the default items.
            itemCount = actions.size()+(actions.size()>defaultCount?1:0);
            levelItems=new MenuBuilderItem[itemCount];
            for(n=0;n<defaultCount;n++){
                levelItems[n]=actions.elementAt(n);
            }
            // Adiciona o separador.
            if(actions.size()>defaultCount){
                levelItems[defaultCount]=new MBSeparatorItem();
            // Adiciona as acções específicas.
                for(n=defaultCount;n<actions.size();n++){
                    levelItems[n+1]=actions.elementAt(n);
                }
            }
            JMenu levelMenu = MenuBuilder.buildMenu(iGroupNames[g],'f',levelItems);
            menuBar.add(levelMenu);
        }
        setJMenuBar(menuBar);
        // This needs the managers, which is why setupEditorManagers runs before this method.
        iEditorManagers[0].enable();
    }


    // ActionHandler..
    /**
     * Executa a acção "Fechar": tenta fechar a janela.
     */
    @Override
	public void execute(){
        close();
    }

    /**
     * Indica se uma acção adicional da barra de menu deve ou não estar activa,
     * em função do estado das acções padrão.
     *
     * @param newAction Estado da acção "Novo".
     * @param editAction Estado da acção "Editar".
     * @param cancelAction Estado da acção "Cancelar".
     * @param saveAction Estado da acção "Gravar".
     * @param deleteAction Estado da acção "Apagar".
     * @param selectAction Estado da acção "Seleccionar".
     */
    @Override
	public boolean activate(boolean newAction, boolean editAction,boolean cancelAction, boolean saveAction, boolean deleteAction, boolean selectAction){
        // This is the handler of "Fechar". It returns selectAction, so "Fechar" is enabled exactly
        // when selection is enabled on level 0, which close() relies on.
        return selectAction;
    }



    public void clear(int index) {}

    public boolean save(int index) {
        return false;
    }

    public void postSave(int index) {
        // intentionally left empty
    }

    public boolean delete(int index) {
        return false;
    }

    protected final void refresh(int index) {
        this.iEditorManagers[index].refresh();
    }

    public void reload(int index) {
        // intentionally left empty
    }

    public void enableComponents(int index, boolean enable) {
        // intentionally left empty
    }

    public boolean searchByName() {
        return true;
    }

    public boolean searchByName(int editorIndex) {
        return true;
    }

    public boolean searchByNumber() {
        return true;
    }

    public void actions(int index,boolean newAction, boolean editAction,boolean cancelAction, boolean saveAction, boolean deleteAction, boolean selectAction){
        ReusableAction action;
        int startPosition=DEFAULT_ACTION_COUNT*index,actionIndex;
        ActionHandler handler;
        action = iActions.elementAt(startPosition+NEW_INDEX);
        if(action!=null) {
            action.setEnabled(newAction);
        }
        action = iActions.elementAt(startPosition+EDIT_INDEX);
        if(action!=null) {
            action.setEnabled(editAction);
        }
        action = iActions.elementAt(startPosition+CANCEL_INDEX);
        if(action!=null) {
            action.setEnabled(cancelAction);
        }
        action = iActions.elementAt(startPosition+SAVE_INDEX);
        if(action!=null) {
            action.setEnabled(saveAction);
        }
        action = iActions.elementAt(startPosition+DELETE_INDEX);
        if(action!=null) {
            action.setEnabled(deleteAction);
        }
        action = iActions.elementAt(startPosition+SELECT_BYNAME_INDEX);
        if(action!=null) {
            action.setEnabled(selectAction);
        }
        action = iActions.elementAt(startPosition+SELECT_BYNUMBER_INDEX);
        if(action!=null) {
            action.setEnabled(selectAction);
        }
        for(int n=0;n<iActionsPerLevel[index].size();n++){
            actionIndex=iActionsPerLevel[index].elementAt(n).intValue();
            action = iActions.elementAt(actionIndex);
            // Handlers line up with iActions shifted by iCountDefault: slot 0 is this window for
            // "Fechar", and registered actions follow. With one level, action 8 uses handler 1.
            handler = iActionHandlers.elementAt(actionIndex-iCountDefault);
            action.setEnabled(handler.activate(newAction,editAction,cancelAction,saveAction,deleteAction,selectAction));
        }
        enableSelect(index, selectAction);
    }

    protected void enableSelect(int index, boolean selectAction) {
        // intentionally left empty
    }

    public int getNumberOfActions() {
        return iActionNames.size();
    }

    public void executeAction(int index) {
        // default actions.
        if(index < iCountDefault){
            // Local defaults
            int line = index / DEFAULT_ACTION_COUNT;
            int action = index % DEFAULT_ACTION_COUNT;
            if(iActions.elementAt(index).isEnabled()) {
                // The wait cursor is restored in finally, even if a manager call throws.
                try{
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    switch(action) {
                        case NEW_INDEX:
                            // newItem(line) lets a subclass veto creation on a level before the
                            // manager starts it.
                            if(newItem(line)) {
                                iEditorManagers[line].newItem();
                            }
                            break;
                        case EDIT_INDEX:
                            this.iEditorManagers[line].editItem();
                            break;
                        case CANCEL_INDEX:
                            this.iEditorManagers[line].cancelItem();
                            break;
                        case SAVE_INDEX:
                            this.iEditorManagers[line].saveItem();
                            break;
                        case DELETE_INDEX:
                            this.iEditorManagers[line].deleteItem();
                            break;
                        case SELECT_BYNAME_INDEX:
                            // Level 0 uses the argument-less searchByName(), while other levels
                            // pass their index. Search by number always uses the argument-less
                            // hook.
                            if(line == 0){
                                if(searchByName()) {
                                    this.iEditorManagers[0].select();
                                }
                            }else{
                                if(searchByName(line)) {
                                    this.iEditorManagers[line].select();
                                }
                            }
                            break;
                        case SELECT_BYNUMBER_INDEX:
                            if(searchByNumber()) {
                                this.iEditorManagers[line].select();
                            }
                            break;
                    }
                }finally{
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }else {
                // Disabled action: report and ignore.
                System.err.println("Action NOT enabled: " + action + " - ignoring.");
            }
        }else {
            // If it is not one of the default actions, then its coming from the Action Handlers.
            int actionIndex = index - iCountDefault;
            // Indexes at or above iCountDefault are "Fechar" or registered actions, which are run
            // by their handler.
            ActionHandler handler = iActionHandlers.elementAt(actionIndex);
            handler.execute();
        }
    }

    /**
     * Executes an action on the given level.
     * Must be overridden in the subclass; this implementation always throws.
     *
     * @param level the level on which the action should take place (the index of the editorManager, starting at 0).
     * @param index the index of the action.
     */
    public void executeAction(int level, int index){
        throw new RuntimeException("This method should be overrided in the subclass");
    }

    public void load(Object[] id) {
        throw new RuntimeException("This method should be overrided in the subclass");
    }


    public String getActionName(int index) {
        return iActionNames.elementAt(index);
    }

    public String getActionTooltipText(int index) {
        return iActionTooltips.elementAt(index);
    }

    /**
     * @see com.renratra.utils.toolbar.Actionable#getActionIcon
     *
     */
    public String getActionIcon(int index) {
        return iActionIcons.elementAt(index);
    }

    /**
     * Indica se é possível fechar a janela. Se houver edição em curso, pergunta
     * ao utilizador se pretende guardar ou cancelar a edição.
     *
     * @return Devolve um <I>boolean</I> a indicar se a janela fecha ou não.
     */
    public boolean close(){
        // The enabled state of "Fechar" is read as "no edit in progress". That state follows
        // selectAction of level 0 through activate(), so close() only needs to ask the user while
        // level 0 has selection turned off.
        if(iActions.elementAt(iCountDefault).isEnabled()){
            SwingUtilities.invokeLater(
                    new Runnable() {
                        @Override
						public void run() {
                            // Hiding and disposing are deferred to the event queue, so true is
                            // returned before the window is actually gone.
                            setVisible(false);
                            dispose();
                        }
                    }
            );
            return true;
        }
        JOptionPane pane=new JOptionPane("A janela está em Edição.",JOptionPane.WARNING_MESSAGE);
        String[] options={"Guardar","Cancelar a edição","Cancelar"};
        pane.setOptions(options);
        JDialog dialog=pane.createDialog(this,"Aviso");
        dialog.setVisible(true);
        Object selectedValue=pane.getValue();
        // A null value means the dialog was closed without choosing, and that is treated as "do
        // not close".
        if(selectedValue==null) {
            return false;
        }
        if(options[0].equals(selectedValue)) {
            for(int i=0;i<iEditorManagers.length;i++){
                if(iEditorManagers[i].isEditing()) {
                    iEditorManagers[i].saveItem();
                }
            }
            // close() is re-entered after saving. If "Fechar" is still disabled, for example
            // because the save did not end the edit, the user is asked again.
            return close();
        }
        if(options[1].equals(selectedValue)) {
            for(int i=0;i<iEditorManagers.length;i++){
                if(iEditorManagers[i].isEditing()) {
                    iEditorManagers[i].cancelItem();
                }
            }
            return close();
        }
        if(options[2].equals(selectedValue)) {
            return false;
        }
        return false;
    }

    /**
     * Permite a criação de uma acção na barra de menu e botão na barra de ferramentas.
     * Deve ser utilizado para associar a <I>ActionHandler</I> uma acção na <CODE>EditorWindow</CODE>.
     * O índice é utilizado na acção <I>executeAction</I> de <CODE>Actionable</CODE>.
     *
     * @param handler <I>ActionHandler</I> que irá executar o código da acção.
     * @param name Nome da acção (que aparece no menu).
     * @param tooltip Texto da <I>tooltip</I> associado ao botão associado à acção.
     * @param iconPrefix Prefixo do ícone associado à acção.
     * @param panelNumber Número do painel onde a acção pode ser executada.
     * @param showInToolbar Indica se a acção está associada a um ícone na toolbar (TRUE | FALSE).
     * @return Devolve o índice da acção, depois de criada, ou -1 se a janela já foi mostrada.
     * @exception Exception Caso ocorra algum erro ao registar a acção.
     */
    public int registerAction(ActionHandler handler,String name, String tooltip, String iconPrefix, int panelNumber,boolean showInToolbar) throws Exception {
        // Actions are only accepted before the first show, because the menu and toolbar are built
        // from them once. Register them in the constructor of the subclass.
        if(iShown) {
            return -1;
        }

        iActionHandlers.add(handler);
        iActionNames.add(name);
        iActionTooltips.add(tooltip);
        iActionIcons.add(iconPrefix);
        // iActions.size() is taken before the add, so it equals the index the new action gets,
        // which is also the return value.
        iActionsPerLevel[panelNumber].add(new Integer(iActions.size()));
        ReusableAction action=new ReusableAction(this,iActions.size());
        iActions.add(action);

        if(showInToolbar){
            if(this.iActionsForToolbar == null) {
                iActionsForToolbar = new Vector<ReusableAction>();
            }
            iActionsForToolbar.add(action);
        }


        return (iActions.size()-1);
    }

    /**
     * Permite a criação de uma acção de procura na barra de menu e botão na barra de ferramentas.
     * Deve ser utilizado para associar a <I>ActionHandler</I> uma acção na <CODE>EditorWindow</CODE>.
     * O índice é utilizado na acção <I>executeAction</I> de <CODE>Actionable</CODE>.
     * Funciona da mesma forma que <CODE>registerAction</CODE>, sendo a acção também
     * apresentada no menu "Procurar".
     *
     * @param handler <I>ActionHandler</I> que irá executar o código da acção.
     * @param name Nome da acção (que aparece no menu).
     * @param tooltip Texto da <I>tooltip</I> associado ao botão associado à acção.
     * @param iconPrefix Prefixo do ícone associado à acção.
     * @param panelNumber Número do painel onde a acção pode ser executada.
     * @param showInToolbar Indica se a acção está associada a um ícone na toolbar (TRUE | FALSE).
     * @return Devolve o índice da acção, depois de criada.
     * @exception Exception Caso ocorra algum erro ao registar a acção.
     */
    public int registerSearch(ActionHandler handler,String name, String tooltip, String iconPrefix, int panelNumber,boolean showInToolbar) throws Exception {
        // PROCURAS is used as a set, with each key mapped to itself, to mark which registered
        // actions also go in the "Procurar" menu.
        Integer i=new Integer(registerAction(handler,name,tooltip,iconPrefix,panelNumber,showInToolbar));
        PROCURAS.put(i,i);
        return i.intValue();
    }

    public void setActionName(int group,int index,String newName) {
        if(iShown) {
            return;
        }
        // Only default actions can be renamed. Group 1, index 3 is slot 10, and anything at or
        // past iCountDefault is ignored.
        int line = group * DEFAULT_ACTION_COUNT + index;
        if(line >= iCountDefault) {
            return;
        }
        iActionNames.setElementAt(newName, line);
        iActions.elementAt(line).putValue(Action.NAME, newName);
    }

    public void setActionTooltip(int group,int index,String newTooltip) {
        if(iShown) {
            return;
        }
        int line = group * DEFAULT_ACTION_COUNT + index;
        if(line >= iCountDefault) {
            return;
        }
        iActionTooltips.setElementAt(newTooltip, line);
        this.iActions.elementAt(line).putValue(Action.LONG_DESCRIPTION, newTooltip);
    }

    public void setActionIcon(int index,String newIcon) {
        // The stored prefix changes even if updating the action fails. Any exception from the
        // action is ignored, and this works after the first show too.
        iActionIcons.setElementAt(newIcon, index);
        try {
            iActions.elementAt(index).setIconPrefix(newIcon);
        } catch (Exception e) {
            ;
        }
    }

    public void changeGroupName(int number,String newName) {
        if(iShown || number >= iGroupNames.length) {
            return;
        }
        // Group 0 is the "Ficheiro" menu. The others default to "sub" plus their number.
        iGroupNames[number] = newName;
    }

    public Action getAction(int index) {
        // This also returns null for default slots whose action was not permitted.
        if(index < iActions.size()){
            return iActions.elementAt(index);
        }
        return null;
    }

    /**
     * Gerar e devolve a barra de ferramentas para um painel.
     *
     * @param panelNumber Número do painel onde a acção pode ser executada.
     * @return Barra de ferramentas.
     */
    public JPanel getToolbarPanel(int panelNumber) {
        IconButtonToolbar toolbar= new IconButtonToolbar();
        JPanel toolbarPanel = new JPanel();

        toolbarPanel.setSize(100, 20);
        toolbarPanel.setLayout(new BorderLayout());
        toolbarPanel.add(toolbar, BorderLayout.WEST);

        // For level 2 the default slots start at 14.
        int count = DEFAULT_ACTION_COUNT * panelNumber;

        ReusableAction action;
        if((action = iActions.elementAt(count + NEW_INDEX)) != null) {
            toolbar.add(action);
        }
        if((action = iActions.elementAt(count + EDIT_INDEX)) != null) {
            toolbar.add(action);
        }
        if((action = iActions.elementAt(count + SAVE_INDEX)) != null) {
            toolbar.add(action);
        }
        if((action = iActions.elementAt(count + CANCEL_INDEX)) != null) {
            toolbar.add(action);
        }
        if((action = iActions.elementAt(count + DELETE_INDEX)) != null) {
            toolbar.add(action);
        }
        if(iPermittedActions[panelNumber][SELECT_BYNUMBER_INDEX]) {
            toolbar.add(iActions.elementAt(count + SELECT_BYNUMBER_INDEX));
        } else if(this.iPermittedActions[panelNumber][SELECT_BYNAME_INDEX]) {
            toolbar.add(iActions.elementAt(count + SELECT_BYNAME_INDEX));
        }
        toolbar.addSeparator();

        if(this.iActionsForToolbar != null){
            ReusableAction ra;
            int idx;

            for(int n = 0; n < iActionsForToolbar.size(); n++){
                ra = iActionsForToolbar.elementAt(n);
                idx = iActions.indexOf(ra);
                // Unlike the main toolbar, a level's toolbar only gets the registered toolbar
                // actions belonging to that level.
                if (iActionsPerLevel[panelNumber].contains(idx)){
                    toolbar.add(ra);
                }
            }

        }

        return toolbarPanel;

    }

    /**
     * Indica se é possível fechar a janela.
     *
     * @return Devolve um <I>boolean</I> a indicar se a janela fecha ou não.
     * @see #close
     */
    public boolean closeIfPossible() {
        return close();
    }

    /**
     * Abre a janela.
     *
     * @see #setVisible
     */
    public void open() {
        setVisible(true);
    }

    /**
     * createPermissions.
     * @param actions actions to move to the permission list.
     * @return boolean[][]
     */
    public static boolean[][] createPermissions(int[][] actions){
        boolean[][] permissions=new boolean[actions.length][7];
        int l,p;
        for(l=0;l<permissions.length;l++){
            for(p=0;p<7;p++){
                permissions[l][p]=false;
            }
        }
        for(l=0;l<actions.length;l++){
            // This sorts the caller's arrays in place.
            Arrays.sort(actions[l]);
            for(p=0;p<actions[l].length;p++){
                // Each listed value must be an action index from 0 to 6, or the array access
                // throws. Duplicates are harmless, and an empty row leaves that level with no
                // default actions.
                permissions[l][actions[l][p]]=true;
            }
        }
        return permissions;
    }

    protected void select(int level){
        // Only the upper bound of level is checked here.
        if(level >= iEditorManagers.length){
            throw new RuntimeException("Invalid level: " + level + ">=" + iEditorManagers.length);
        }
        iEditorManagers[level].select();
    }
    protected void edit(int level){
        if(level >= iEditorManagers.length){
            throw new RuntimeException("Invalid level: " + level + ">=" + iEditorManagers.length);
        }
        iEditorManagers[level].editItem();
    }
    protected void cancel(int level){
        if(level >= iEditorManagers.length){
            throw new RuntimeException("Invalid level: " + level + ">=" + iEditorManagers.length);
        }
        iEditorManagers[level].cancelItem();
    }

    protected void lock(int level){
        if(level >= iEditorManagers.length){
            throw new RuntimeException("Invalid level: " + level + ">=" + iEditorManagers.length);
        }
        iEditorManagers[level].lock(false);
    }

    protected void unselect(int level){
        iEditorManagers[level].unselect();

    }
    protected void unlock(int level){
        iEditorManagers[level].unlock(false);
    }


    /**
     * Checks if the given level editorManager can create new items.
     * @param line the editor level to check permission for.
     * @return true if is permitted to create
     */
    protected boolean newItem(int line){
        return true;
    }

    public void refresh() {
        reload(0);
    }

    public void maximize() {
        setExtendedState(getExtendedState() | Frame.MAXIMIZED_BOTH);
    }
    
    public void maximizeOnNextActivate(){
        addWindowListener(new WindowAdapter() {
            @Override
			public void windowActivated(WindowEvent e) {
                EditorWindow.this.maximize();
                // The listener removes itself, so the maximize happens only on the first
                // activation.
                removeWindowListener(this);
            }
        });
    }

}
