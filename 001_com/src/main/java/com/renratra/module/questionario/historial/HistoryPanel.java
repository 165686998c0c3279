/*
 * Swing panel for browsing stored questionnaires by year. The user types a year and presses Enter,
 * which fills the left table from the history provider. Selecting a row there fills the right
 * table with that record's questionnaires for the same year. The buttons open details for, or
 * delete, the selected questionnaire; when the provider allows export, they also write one year or
 * every year to an Apache POI .xls workbook, one sheet per year. The year text field is shared
 * state read by loading, selection, deletion refresh and single-year export, so its content must
 * stay a parseable integer.
 */
package com.renratra.module.questionario.historial;

import com.renratra.module.questionario.LabQuestionariosConstants;
import com.renratra.module.questionario.QuestionarioFornProviderInterface;
import com.renratra.module.questionario.QuestionarioProviderFactory;
import com.renratra.module.questionario.data.outer.QstElementoData;
import com.renratra.module.questionario.data.outer.QstGrupoData;
import com.renratra.module.questionario.data.outer.QstQuestaoData;
import com.renratra.module.questionario.data.outer.QstQuestionarioData;
import com.renratra.module.questionario.data.outer.QstRespostaData;
import com.renratra.module.questionario.data.outer.QstRespostaRadioData;
import com.renratra.module.questionario.data.outer.QstRespostaTextData;
import com.renratra.module.questionario.data.outer.QstSetData;
import com.renratra.questionarios.QuestionarioProvider;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.documents.YearDocument;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.strings.StringBreaker;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.util.CellRangeAddress;

public class HistoryPanel extends EvoPanel implements ActionListener, ListSelectionListener
{

	private static final long serialVersionUID = 1L;

	/**
	 * Year typed by the user; pressing Enter in it triggers loadData through actionPerformed.
	 */
	protected JTextField	anoText;

	/**
	 * Left table: one row per record returned by getListaPorAno for the chosen year; its selection
	 * drives the questionnaire table.
	 */
	protected BaseTable dataTable;
	protected VectorTableModel<ColumnizedObjectArray> dataModel;

	/**
	 * Right table of questionnaires for the selected left-hand record, refilled by mudarSource
	 * whenever that selection changes.
	 */
	protected BaseTable	questionariosTable;
	protected VectorTableModel<ColumnizedObjectArray> questionariosModel;

	protected JButton detalhesButton;
	protected JButton apagarButton;

	/**
	 * Enabled only after loadData finds at least one row for the typed year.
	 */
	protected JButton exportYear;
	protected JButton exportAllYears;

	private final HistoryDataProviderInterface historyDataProv;
	private final QuestionarioFornProviderInterface labQuestProv;

	private final String tableHeader;

	/**
	 * The providers and header are assigned before setupComponents because it queries
	 * historyDataProv.canExport() and uses tableHeader for the first column title.
	 */
	public HistoryPanel(String user, String tableHeader, QuestionarioProviderFactory providerFactory) throws Exception
	{
		this.historyDataProv = providerFactory.getHistoryDataProv();
		this.labQuestProv = providerFactory.getQuestFornProv();
		
		this.tableHeader = tableHeader;
		
		setupComponents();
	}

	private void setupComponents()
	{
		JLabel anoLabel = new JLabel("Ano");

		anoText = new JTextField();
		anoText.addActionListener(this);
		anoText.setPreferredSize(new Dimension(80, anoText.getPreferredSize().height));
		anoText.setDocument(new YearDocument());

		dataModel = new VectorTableModel<ColumnizedObjectArray>(new String[] { tableHeader, "#" });
		dataTable = new BaseTable(dataModel);
		dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane fornecedoresScroll = new JScrollPane(dataTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		fornecedoresScroll.setPreferredSize(new Dimension(200, 100));

		questionariosModel = new VectorTableModel<ColumnizedObjectArray>(new String[] { "Data", "Tipo", "Resultado" });
		questionariosTable = new BaseTable(questionariosModel);
		questionariosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane questionariosScroll = new JScrollPane(questionariosTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		detalhesButton = new JButton("Mostrar Detalhes");
		apagarButton = new JButton("Apagar questionário");

		exportYear = new JButton("Exportar Ano");
		exportYear.setEnabled(false);
		exportAllYears = new JButton("Exportar todos os anos");

		// layout
		this.setLayout(new BorderLayout());
		JPanel anoPanel = new JPanel();
		this.add(anoPanel, BorderLayout.NORTH);
		this.add(fornecedoresScroll, BorderLayout.WEST);

		JPanel centerPanel = new JPanel();
		this.add(centerPanel, BorderLayout.CENTER);

		anoPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		anoPanel.add(anoLabel);
		anoPanel.add(anoText);

		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(questionariosScroll, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		centerPanel.add(buttonPanel, BorderLayout.SOUTH);
		// The grid always holds detail and delete; the two export buttons are added, and the grid
		// widened to four columns, only when the provider reports it can export.
		int cols = 2;
		if (historyDataProv.canExport())
			cols = 4;
		
		buttonPanel.setLayout(new GridLayout(1, cols));
		buttonPanel.add(detalhesButton);
		buttonPanel.add(apagarButton);
		
		if (historyDataProv.canExport())
		{
			buttonPanel.add(exportYear);
			buttonPanel.add(exportAllYears);
		}

		// Only the left table is listened to; selecting in the questionnaire table triggers
		// nothing until a button is pressed.
		dataTable.getSelectionModel().addListSelectionListener(this);

		detalhesButton.addActionListener(this);
		apagarButton.addActionListener(this);
		exportYear.addActionListener(this);
		exportAllYears.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// An empty year shows an error and loads nothing; any non-empty text is passed on to
		// loadData for parsing.
		if (source.equals(this.anoText))
		{
			if (anoText.getText().length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Tem de escolher o ano", "Erro...", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else

				this.loadData();
		}
		else if (source.equals(this.detalhesButton))
		{
			mostrarDetalhes();
		}
		else if (source.equals(this.apagarButton))
		{
			apagarQuestionario();
		}
		else if (source.equals(this.exportYear))
		{
			exportYear();
		}
		else if (source.equals(this.exportAllYears))
		{
			exportAllYears();
		}
	}

	protected void loadData()
	{
		// Clearing the selection first fires valueChanged if a row was selected, so mudarSource
		// empties the questionnaire table before the left list is replaced.
		dataTable.clearSelection();
		List<ColumnizedObjectArray> values = this.dataModel.getValues();
		values.clear();
		try
		{
			// A year that does not parse as an integer throws here and is reported by the catch;
			// the list then stays cleared.
			Object[][] data = historyDataProv.getListaPorAno(new Integer(this.anoText.getText()));
			for (Object[] element : data)
			{
				values.add(new ColumnizedObjectArray(element, true));
			}
			this.exportYear.setEnabled(data.length > 0);
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a carregar fornecedores", true);
		}
		// Runs even after an error, so the table ends up showing whatever rows were added before
		// the failure.
		this.dataModel.setValues(values);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		Object source = e.getSource();

		if (source.equals(dataTable.getSelectionModel()))
		{
			mudarSource();
		}
	}

	protected void mostrarDetalhes()
	{
		int selected = questionariosTable.getSelectedRow();
		if (selected != -1)
		{
			Integer id = questionariosModel.getRowAt(selected).getID();
			// Description is the three visible columns joined with " : ", e.g. date : type :
			// result; the questionnaire type is read from index 3, past the three headed columns.
			String desc = questionariosModel.getRowAt(selected).getValue(0) + " : " + questionariosModel.getRowAt(selected).getValue(1) + " : "
					+ questionariosModel.getRowAt(selected).getValue(2);
			Integer tipo = (Integer) questionariosModel.getRowAt(selected).getValue(3);
			try
			{
				DetalhesWindow detalhes = new DetalhesWindow(desc, tipo, id);
				detalhes.setVisible(true);
			}
			catch (Exception ex)
			{
				DialogException.showExceptionMessage(ex, "Erro a abrir janela", true);
			}
		}
	}

	protected void apagarQuestionario()
	{
		int selected = this.questionariosTable.getSelectedRow();
		if (selected != -1)
		{

			Object[] opts =
			{ "Não", "Sim" };
			// Options are ordered "Não", "Sim" with "Não" as default, so only index 1 means
			// confirm; closing the dialog returns a negative value and nothing is deleted.
			int option = JOptionPane.showOptionDialog(this, "Depois de apagado o questionário não pode ser recuperado!" + "Tem a certeza que quer apagar o questionário?",
					"Apagar...", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, opts, opts[0]);
			Integer id = questionariosModel.getRowAt(selected).getID();
			if (option == 1)
			{
				try
				{
					labQuestProv.apagarLabFornQst(id);
					// Reloads the questionnaire list for the still-selected record so the deleted
					// entry disappears.
					mudarSource();
				}
				catch (Exception ex)
				{
					DialogException.showExceptionMessage(ex, "Erro a apagar questionário", true);
				}
			}
		}
	}

	/**
	 * Rebuilds the right table from the current left selection and the year field; with no
	 * selection it just leaves the table empty.
	 */
	protected void mudarSource()
	{
		questionariosTable.clearSelection();
		List<ColumnizedObjectArray> values = this.questionariosModel.getValues();
		values.clear();

		int selected = this.dataTable.getSelectedRow();
		if (selected > -1)
		{
			try
			{
				Integer registoID = this.dataModel.getRowAt(selected).getID();
				// Re-parses the year text at selection time, so editing the field without pressing
				// Enter changes which year is queried.
				Integer ano = new Integer(this.anoText.getText());

				Object[][] questionarios = this.historyDataProv.getListaQuestionariosPorRegistoAndAno(registoID, ano);
				for (Object[] questionario : questionarios)
					values.add(new ColumnizedObjectArray(questionario, true));
			}
			catch (Exception ex)
			{
				DialogException.showExceptionMessage(ex, "Erro a carregar questionários", true);
			}
		}

		this.questionariosModel.setValues(values);
	}

	/**
	 * Builds the named cell styles that exportYear looks up by key; each call creates new fonts
	 * and styles in the given workbook, so every exported sheet adds its own set.
	 */
	private Map<String, HSSFCellStyle> createStyles(HSSFWorkbook book)
	{
		Map<String, HSSFCellStyle> styles = new HashMap<String, HSSFCellStyle>();
		HSSFCellStyle style;

		HSSFFont titleFont = book.createFont();
		titleFont.setFontHeightInPoints((short) 20);

		HSSFFont groupTitle = book.createFont();
		groupTitle.setFontHeightInPoints((short) 12);
		groupTitle.setBoldweight(Font.BOLDWEIGHT_BOLD);

		HSSFFont questionTitle = book.createFont();
		questionTitle.setFontHeightInPoints((short) 10);
		questionTitle.setBoldweight(Font.BOLDWEIGHT_BOLD);

		style = book.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(titleFont);
		styles.put("quizTitle", style);

		style = book.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(groupTitle);
		styles.put("groupTitle", style);

		style = book.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setVerticalAlignment(CellStyle.VERTICAL_TOP);
		style.setFont(questionTitle);
		style.setWrapText(true);
		styles.put("questionTitle", style);

		style = book.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		styles.put("doctorName", style);

		// create a new cell style and apply the data format
		CreationHelper createHelper = book.getCreationHelper();
		style = book.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setDataFormat(createHelper.createDataFormat().getFormat("yyyy-MM-dd"));
		styles.put("dateField", style);

		style = book.createCellStyle();
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setAlignment(CellStyle.ALIGN_LEFT);
		styles.put("answer", style);

		style = book.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		styles.put("center", style);

		style = book.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(questionTitle);
		style.setWrapText(false);
		styles.put("finalResult", style);
		return styles;
	}

	/**
	 * Joins the pieces StringBreaker returns for a limit of 55 with newlines and drops the
	 * trailing one, e.g. pieces "ab","cd" give "ab\ncd"; null text or no pieces give "".
	 */
	private String getText(String texto)
	{
		String text = "";
		if (texto != null)
		{
			String[] lines = StringBreaker.breakString(texto, 55, true);
			if (lines != null && lines.length > 0)
			{
				for (String line : lines)
				{
					text += line + "\n";
				}
				text = text.substring(0, text.length() - 1);
				return text;
			}
		}
		return text;
	}

	/**
	 * Returns the existing row or creates it, so several passes can write to the same sheet row
	 * without replacing earlier cells.
	 */
	private HSSFRow getRow(HSSFSheet sheet, int rowNumber)
	{
		HSSFRow row = sheet.getRow(rowNumber);
		if (row == null)
			row = sheet.createRow(rowNumber);
		return row;
	}

	private HSSFCell getCell(HSSFRow row, int cellNumber)
	{
		HSSFCell cell = row.getCell(cellNumber);
		if (cell == null)
			cell = row.createCell(cellNumber);
		return cell;
	}

	/**
	 * Writes one sheet named after the year. Row 0 holds the quiz title, row 1 the group names,
	 * row 2 the question texts, row 3 the "Resposta"/"Valor" labels, and data starts at row 4.
	 * Column 0 is the record name, column 1 the questionnaire date, then two columns per question
	 * and a final result column.
	 */
	private void exportYear(Integer ano, HSSFWorkbook book) throws Exception
	{
		QuestionarioProvider quizProvider = QuestionarioProvider.getProvider();

		QstQuestionarioData quizData = quizProvider.getQuestionario(LabQuestionariosConstants.QUESTIONARIO_INQUERITO_MEDICOS_PRESCRITORES);
		QstGrupoData[] grupos = quizProvider.getGrupos(quizData.getId());

		// Sheet names must be unique within a workbook, so the same year cannot be exported twice
		// into one book.
		HSSFSheet sheet = book.createSheet(ano + "");
		int row = 0;

		Map<String, HSSFCellStyle> styles = createStyles(book);
		HSSFRow titleRow = sheet.createRow(row);
		HSSFCell titleCell = titleRow.createCell(2);
		titleCell.setCellValue(quizData.getNome());
		titleCell.setCellStyle(styles.get("quizTitle"));

		row++;

		int totalCells = 0;
		int cell = 2;

		HSSFRow gruposRow = getRow(sheet, row);
		row++;

		for (QstGrupoData grupo : grupos)
		{
			QstQuestaoData[] questoes = quizProvider.getQuestoes(grupo.getId());

			// Each group title spans two columns per question, e.g. a group of 3 questions
			// starting at column 2 merges columns 2 to 7 in row 1.
			sheet.addMergedRegion(new CellRangeAddress(row - 1, row - 1, cell, cell + (2 * questoes.length) - 1));
			HSSFCell grupoCell = gruposRow.createCell(cell);
			grupoCell.setCellValue(grupo.getNome());
			grupoCell.setCellStyle(styles.get("groupTitle"));

			HSSFRow perguntasRow = getRow(sheet, row);
			for (QstQuestaoData questao : questoes)
			{
				HSSFCell perguntaCell = getCell(perguntasRow, cell);
				String text = getText(questao.getTexto());
				perguntaCell.setCellValue(text);
				perguntaCell.setCellStyle(styles.get("questionTitle"));

				sheet.addMergedRegion(new CellRangeAddress(row, row, cell, cell + 1));
				cell += 2;
				totalCells += 2;
			}
		}
		// Title merge covers every answer column: with 5 questions totalCells is 10 and row 0
		// merges columns 2 to 11.
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 2, 2 + (totalCells - 1)));
		row++;

		HSSFRow infoRow = getRow(sheet, row);
		// Labels come in pairs starting at even columns; with totalCells 10 the loop visits
		// 2,4,...,10 and labels columns 2 to 11.
		for (int column = 2; column <= totalCells; column += 2)
		{
			HSSFCell cell1 = getCell(infoRow, column);
			HSSFCell cell2 = getCell(infoRow, column + 1);
			cell1.setCellValue("Resposta");
			cell1.setCellStyle(styles.get("center"));
			cell2.setCellValue("Valor");
			cell2.setCellStyle(styles.get("center"));
		}
		HSSFRow perguntasRow = getRow(sheet, row - 1);
		// The result column sits right after the answer columns at totalCells + 2, e.g. column 12
		// for 5 questions, and is merged across the question and label rows.
		HSSFCell lastCellPerguntas = getCell(perguntasRow, totalCells + 2);
		lastCellPerguntas.setCellValue("Resultado Final");
		lastCellPerguntas.setCellStyle(styles.get("finalResult"));
		sheet.addMergedRegion(new CellRangeAddress(row - 1, row, totalCells + 2, totalCells + 2));
		row++;

		int cellAnswers = 2;

		Object[][] data = historyDataProv.getListaPorAno(ano);
		if (data != null && data.length > 0)
		{
			for (Object[] rowObject : data)
			{
				Integer registoID = (Integer) rowObject[0];
				String nome = (String) rowObject[1];

				HSSFRow medRow = getRow(sheet, row);
				HSSFCell medCell = getCell(medRow, 0);
				medCell.setCellValue(nome);
				medCell.setCellStyle(styles.get("doctorName"));

				Object[][] questionarios = historyDataProv.getListaQuestionariosPorRegistoAndAno(registoID, ano);
				if (questionarios != null && questionarios.length > 0)
				{
					// The record name cell is merged down over one row per questionnaire, e.g. 3
					// questionnaires at row 4 merge rows 4 to 6 in column 0.
					sheet.addMergedRegion(new CellRangeAddress(row, row + (questionarios.length - 1), 0, 0));
					for (Object[] rowQuiz : questionarios)
					{
						Integer respostaQuestionarioID = (Integer) rowQuiz[0];
						Date quizDate = (Date) rowQuiz[1];

						HSSFRow respRow = getRow(sheet, row);
						HSSFCell respCell = getCell(respRow, 1);
						respCell.setCellValue(quizDate);
						respCell.setCellStyle(styles.get("dateField"));

						cellAnswers = 2;
						// Groups and questions are fetched again in the same loop order as the
						// header, which keeps each answer under its question; this relies on
						// getQuestoes returning questions in the same order both times.
						for (QstGrupoData grupo : grupos)
						{
							QstQuestaoData[] questoes = quizProvider.getQuestoes(grupo.getId());
							for (QstQuestaoData questao : questoes)
							{
								Integer questaoID = questao.getId();
								QstRespostaData respostaData = quizProvider.getResposta(questaoID);
								Integer respostaID = respostaData.getId();
								String respostaTipo = respostaData.getTipo();


								String respostaValue = "";
								String resposta = "";
								// CHAR answers give wrapped text with no value; INT answers give
								// the number as text with no value; single-choice SET answers ("n"
								// in multiplos) give the chosen element's text and its valor. Any
								// other type, or a multiple SET, leaves both cells empty.
								if ("CHAR".equals(respostaTipo))
								{
									QstRespostaTextData respostaTextData = quizProvider.loadRespostaText(respostaID, respostaQuestionarioID);
									if (respostaTextData != null)
									{
										resposta = respostaTextData.getResposta_texto();
										resposta = resposta == null ? "" : getText(resposta);
									}

								}
								else if ("INT".equals(respostaTipo))
								{
									QstRespostaTextData respostaTextData = quizProvider.loadRespostaText(respostaID, respostaQuestionarioID);
									if (respostaTextData != null && respostaTextData.getValor_int() != null)

										resposta = respostaTextData.getValor_int() + "";
								}
								else if ("SET".equals(respostaTipo))
								{
									QstSetData setData = quizProvider.getSetResposta(respostaID);
									if ("n".equals(setData.getMultiplos()))
									{
										QstRespostaRadioData radioData = quizProvider.loadRespostaRadio(respostaID, respostaQuestionarioID);
										if (radioData != null && radioData.getResposta_radio() != null)
										{
											QstElementoData elemData = quizProvider.loadElemento(radioData.getResposta_radio());
											if (elemData != null)
											{
												resposta = elemData.getTexto() + "";
												resposta = getText(resposta);
												respostaValue = elemData.getValor() + "";
											}
										}
									}
								}

								HSSFCell answerCell = getCell(respRow, cellAnswers);
								answerCell.setCellValue(resposta);
								answerCell.setCellStyle(styles.get("answer"));
								cellAnswers++;

								HSSFCell answerValueCell = getCell(respRow, cellAnswers);
								answerValueCell.setCellValue(respostaValue);
								answerValueCell.setCellStyle(styles.get("center"));
								cellAnswers++;
							}
						}
						// After all questions cellAnswers equals totalCells + 2, so the percentage
						// lands in the "Resultado Final" column.
						HSSFCell lastCell = getCell(respRow, cellAnswers);
						lastCell.setCellValue(labQuestProv.getResultadoQuestionarioMedicosByID(respostaQuestionarioID) + "%");
						lastCell.setCellStyle(styles.get("center"));
						cellAnswers++;
						row++;
					}

				}
				// Extra increment leaves one blank row after each record, or moves past the name
				// row when the record has no questionnaires.
				row++;
			}
		}

		// Only the name and date columns and a subset of the even-numbered columns are auto-sized;
		// the loop's bound is the last row index, not the column count.
		sheet.autoSizeColumn(0, true);
		sheet.autoSizeColumn(1, true);

		for (int i = 2; i < sheet.getLastRowNum(); i += 2)
		{
			sheet.autoSizeColumn(i, true);
		}
	}

	private void exportYear()
	{
		try
		{
			// Uses the trimmed year text; any parse or export error is logged and shown instead of
			// propagating to the event thread.
			Integer ano = new Integer(anoText.getText().trim());
			HSSFWorkbook book = new HSSFWorkbook();
			exportYear(ano, book);
			saveWorkbook(book);
		}
		catch (Exception e)
		{
			ErrorLogger.logExceptionAndShow(e);
		}
	}

	private void exportAllYears()
	{
		try
		{
			// Element 0 of each returned row is taken as the year; an empty or null list produces
			// no workbook and no save dialog.
			Object[][] anos = historyDataProv.getListaAnos();
			if (anos != null && anos.length > 0)
			{
				HSSFWorkbook book = new HSSFWorkbook();
				for (Object[] row : anos)
				{
					Integer ano = (Integer) row[0];
					exportYear(ano, book);
				}
				saveWorkbook(book);
			}
		}
		catch (Exception e)
		{
			ErrorLogger.logExceptionAndShow(e);
		}
	}

	/**
	 * Does nothing if the user cancels the chooser; otherwise the workbook is written only after
	 * the file name is normalised and any existing file is removed.
	 */
	private void saveWorkbook(HSSFWorkbook book) throws Exception
	{
		JFileChooser jfc = new JFileChooser(System.getProperty("user.home"));
		jfc.setDialogTitle("Save...");
		jfc.setFileHidingEnabled(true);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jfc.setMultiSelectionEnabled(false);
		int opt = jfc.showSaveDialog(this);
		if (opt == JFileChooser.APPROVE_OPTION)
		{
			File selectedFile = jfc.getSelectedFile();
			String fileName = selectedFile.getAbsolutePath();
			// Extension handling: "report" becomes "report.xls", "report." becomes "report.xls",
			// "report.txt" becomes "report.txt.xls", and "report.xls" is left unchanged.
			int extIndex = fileName.lastIndexOf(".");
			if (extIndex == -1)
			{
				fileName += ".xls";
			}
			else if (!"xls".equals(fileName.substring(extIndex + 1, fileName.length())))
			{
				fileName += (fileName.charAt(fileName.length() - 1) == '.') ? "xls" : ".xls";
			}
			File saveFile = new File(fileName);
			if (saveFile.exists())
			{
				saveFile.delete();
			}
			FileOutputStream out = new FileOutputStream(saveFile);
			book.write(out);
			out.close();
		}
	}

}
