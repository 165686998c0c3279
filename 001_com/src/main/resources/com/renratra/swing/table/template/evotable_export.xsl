<?xml version="1.0" encoding="UTF-8"?>
<!-- Table export: root/columns/name and root/rows/row/column into an XSL-FO table on an A4 page (portrait). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/root">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="page" page-width="21cm" page-height="29.7cm" margin="1cm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="page">
				<fo:flow flow-name="xsl-region-body" font-family="sans-serif" font-size="9pt">
					<fo:table table-layout="fixed" width="100%" border="0.5pt solid black">
						<xsl:for-each select="columns/name">
							<fo:table-column column-width="proportional-column-width(1)"/>
						</xsl:for-each>
						<fo:table-header font-weight="bold" background-color="#DDDDDD">
							<fo:table-row>
								<xsl:for-each select="columns/name">
									<fo:table-cell border="0.5pt solid black" padding="2pt"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
								</xsl:for-each>
							</fo:table-row>
						</fo:table-header>
						<fo:table-body>
							<xsl:for-each select="rows/row">
								<fo:table-row>
									<xsl:for-each select="column">
										<fo:table-cell border="0.5pt solid black" padding="2pt"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
									</xsl:for-each>
								</fo:table-row>
							</xsl:for-each>
							<xsl:if test="not(rows/row)">
								<fo:table-row>
									<fo:table-cell number-columns-spanned="{count(columns/name)}"><fo:block/></fo:table-cell>
								</fo:table-row>
							</xsl:if>
						</fo:table-body>
					</fo:table>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
