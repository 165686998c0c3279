<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/TABLE">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="21cm" page-height="29.7cm" margin="1.5cm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="10pt">
					<fo:block font-size="16pt" font-weight="bold"><xsl:value-of select="TITLE"/></fo:block>
					<fo:block font-size="12pt" space-after="0.5cm"><xsl:value-of select="SUBTITLE"/></fo:block>
					<fo:table table-layout="fixed" width="100%" border="0.5pt solid black">
						<fo:table-header font-weight="bold" background-color="#DDDDDD">
							<fo:table-row>
								<xsl:for-each select="COLUMN_HEADER/COLUMN_NAME">
									<fo:table-cell border="0.5pt solid black" padding="2pt"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
								</xsl:for-each>
							</fo:table-row>
						</fo:table-header>
						<fo:table-body>
							<xsl:for-each select="TABLE_DATA/TABLE_ROW">
								<fo:table-row>
									<xsl:for-each select="TABLE_CELL">
										<fo:table-cell border="0.5pt solid black" padding="2pt"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
									</xsl:for-each>
								</fo:table-row>
							</xsl:for-each>
						</fo:table-body>
					</fo:table>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
