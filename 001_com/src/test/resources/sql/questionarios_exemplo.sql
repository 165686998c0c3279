-- Sample of the survey of the prescribing doctors (questionnaire 1 of the schema file): its groups,
-- questions and choices, two doctors and three filled questionnaires of 2023 and 2024. Loaded after
-- the schema file by the questionnaire history's test, and for a try of its screen. Safe to load again.
INSERT INTO qst_grupo (id, questionario_id, nome, ordem) VALUES
	(101, 1, 'Prescrição', 1), (102, 1, 'Opinião', 2) ON CONFLICT (id) DO NOTHING;
INSERT INTO qst_questao (id, grupo_id, texto, ordem) VALUES
	(1001, 101, 'Quantos doentes vê por semana?', 1),
	(1002, 101, 'Com que frequência prescreve os nossos produtos?', 2),
	(1003, 102, 'Como avalia a informação que recebe?', 1),
	(1004, 102, 'Sugestões', 2) ON CONFLICT (id) DO NOTHING;
INSERT INTO qst_resposta (id, questao_id, tipo) VALUES
	(1001, 1001, 'INT'), (1002, 1002, 'SET'), (1003, 1003, 'SET'), (1004, 1004, 'CHAR') ON CONFLICT (id) DO NOTHING;
INSERT INTO qst_set (id, resposta_id, multiplos) VALUES (2002, 1002, 'n'), (2003, 1003, 'n') ON CONFLICT (id) DO NOTHING;
INSERT INTO qst_elemento (id, set_id, texto, valor) VALUES
	(3001, 2002, 'Nunca', 0), (3002, 2002, 'Às vezes', 50), (3003, 2002, 'Sempre', 100),
	(3004, 2003, 'Má', 0), (3005, 2003, 'Razoável', 50), (3006, 2003, 'Boa', 100) ON CONFLICT (id) DO NOTHING;
INSERT INTO qst_registo (id, nome) VALUES (11, 'Dra. Ana Silva'), (12, 'Dr. Bruno Costa') ON CONFLICT (id) DO NOTHING;
INSERT INTO qst_resposta_questionario (id, questionario_id, registo_id, data, resultado) VALUES
	(21, 1, 11, '2023-05-10', 75), (22, 1, 11, '2024-02-03', 100), (23, 1, 12, '2024-06-20', 50) ON CONFLICT (id) DO NOTHING;
INSERT INTO qst_resposta_text (id, resposta_questionario_id, resposta_id, resposta_texto, valor_int) VALUES
	(41, 21, 1001, NULL, 80), (42, 21, 1004, 'Mais amostras', NULL),
	(43, 22, 1001, NULL, 120), (44, 23, 1001, NULL, 40), (45, 23, 1004, 'Visitas mais curtas', NULL) ON CONFLICT (id) DO NOTHING;
INSERT INTO qst_resposta_radio (id, resposta_questionario_id, resposta_id, resposta_radio) VALUES
	(51, 21, 1002, 3002), (52, 21, 1003, 3006), (53, 22, 1002, 3003), (54, 22, 1003, 3006),
	(55, 23, 1002, 3002), (56, 23, 1003, 3005) ON CONFLICT (id) DO NOTHING;
