/*
 * Builds the survey dialog that the WebStorm type engine feedback config returns from
 * createFeedbackDialog. The constructor assembles a fixed list of question blocks, gives each
 * choice option an id derived from its list position, and then calls init() so the base dialog can
 * lay them out. Each choice group is extended with addOtherTextField, and a final text area
 * collects open remarks. System data is gathered lazily and can be viewed through the info-dialog
 * callback. showThanksNotification posts a thank-you message to the dialog's project.
 */
package com.intellij.webstorm.typeEngineWidget.survey

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.CommonFeedbackSystemData
import com.intellij.platform.feedback.dialog.showFeedbackSystemInfoDialog
import com.intellij.platform.feedback.dialog.uiBlocks.CheckBoxGroupBlock
import com.intellij.platform.feedback.dialog.uiBlocks.CheckBoxItemData
import com.intellij.platform.feedback.dialog.uiBlocks.DescriptionBlock
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.RadioButtonGroupBlock
import com.intellij.platform.feedback.dialog.uiBlocks.RadioButtonItemData
import com.intellij.platform.feedback.dialog.uiBlocks.TextAreaBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TopLabelBlock
import com.intellij.platform.feedback.impl.notification.ThanksForFeedbackNotification
import com.intellij.webstorm.customization.WebStormCustomizationBundle as WebStormBundle
import org.jetbrains.annotations.Nls

/**
 * Answers are reported under the same id as the survey config.
 */
internal class WebStormTypeEngineFeedbackDialog(project: Project, forTest: Boolean)
  : BlockBasedFeedbackDialog<CommonFeedbackSystemData>(project, forTest) {

  /**
   * Answer ids below are built from list positions, so reordering or inserting options changes
   * what an existing id means under this version.
   */
  override val myFeedbackJsonVersion: Int = 1
  /**
   * This string is a separate literal from surveyId in the config rather than a shared constant.
   * Editing one without the other makes the two ids differ.
   */
  override val myFeedbackReportId: String = "webstorm_type_engine_evaluation_feedback"
  /**
   * The title is resolved from the bundle once, when the dialog is constructed. A later change in
   * the bundle lookup does not update a dialog that is already built.
   */
  override val myTitle: @Nls String = WebStormBundle.message("typescript.engine.survey.dialog.title")
  /**
   * This property has no initializer here. Kotlin requires the single assignment in the init block
   * below to complete before the constructor returns.
   */
  override val myBlocks: List<FeedbackBlock>

  /**
   * Collected on first access rather than when the dialog is constructed.
   */
  override val mySystemInfoData: CommonFeedbackSystemData by lazy { CommonFeedbackSystemData.getCurrentData() }
  /**
   * The lambda reads mySystemInfoData only when it is invoked. The lazy data collection therefore
   * happens the first time the info dialog is opened, unless something read the data earlier.
   */
  override val myShowFeedbackSystemInfoDialog: () -> Unit = {
    showFeedbackSystemInfoDialog(myProject, mySystemInfoData)
  }

  /**
   * Blocks appear in list order: the header, the description, four choice groups (technologies,
   * performance, features, issues) and then the free-text area. Ids follow each option's position
   * within its own group. For example, "worsened" becomes perf_change_2, while the "none" option
   * is feature_0 in the features group but issue_4 in the issues group.
   */
  init {
    // Blocks are assigned before init() is called below, so the UI that init() builds can read
    // them.
    myBlocks = buildList {
      // Header
      add(TopLabelBlock(WebStormBundle.message("typescript.engine.survey.dialog.header")))
      // Ids follow list position: technology_0 is vanilla TypeScript and technology_7 is Astro.
      add(DescriptionBlock(WebStormBundle.message("typescript.engine.survey.dialog.description")))

      // Technologies used
      add(CheckBoxGroupBlock(
        WebStormBundle.message("typescript.engine.survey.technologies.question"),
        listOf(
          WebStormBundle.message("typescript.engine.survey.technologies.vanilla.typescript"),
          WebStormBundle.message("typescript.engine.survey.technologies.vanilla.javascript"),
          WebStormBundle.message("typescript.engine.survey.technologies.react.typescript"),
          WebStormBundle.message("typescript.engine.survey.technologies.react.javascript"),
          WebStormBundle.message("typescript.engine.survey.technologies.vue"),
          WebStormBundle.message("typescript.engine.survey.technologies.angular"),
          WebStormBundle.message("typescript.engine.survey.technologies.svelte"),
          WebStormBundle.message("typescript.engine.survey.technologies.astro")
        ).mapIndexed { i, techName -> CheckBoxItemData(techName, "technology_$i") },
        groupId = "technologies_used"
      ).addOtherTextField())

      // Performance changes
      add(RadioButtonGroupBlock(
        WebStormBundle.message("typescript.engine.survey.performance.question"),
        listOf(
          WebStormBundle.message("typescript.engine.survey.performance.no.changes"),
          WebStormBundle.message("typescript.engine.survey.performance.improved"),
          WebStormBundle.message("typescript.engine.survey.performance.worsened")
        ).mapIndexed { i, option ->
          RadioButtonItemData(option, id = "perf_change_$i")
        },
        groupId = "performance_changes"
      ).addOtherTextField())

      // Features to improve
      add(CheckBoxGroupBlock(
        WebStormBundle.message("typescript.engine.survey.features.improvements.question"),
        listOf(
          WebStormBundle.message("typescript.engine.survey.features.none"),
          WebStormBundle.message("typescript.engine.survey.features.completion"),
          WebStormBundle.message("typescript.engine.survey.features.highlighting"),
          WebStormBundle.message("typescript.engine.survey.features.errors"),
          WebStormBundle.message("typescript.engine.survey.features.indexing"),
          WebStormBundle.message("typescript.engine.survey.features.navigation")
        ).mapIndexed { i, feature -> CheckBoxItemData(feature, "feature_$i") },
        groupId = "features_to_improve"
      ).addOtherTextField())

      // Issues frequency
      add(CheckBoxGroupBlock(
        WebStormBundle.message("typescript.engine.survey.issues.question"),
        listOf(
          WebStormBundle.message("typescript.engine.survey.issues.crashes"),
          WebStormBundle.message("typescript.engine.survey.issues.lags"),
          WebStormBundle.message("typescript.engine.survey.issues.broken"),
          WebStormBundle.message("typescript.engine.survey.issues.resources"),
          WebStormBundle.message("typescript.engine.survey.issues.none")
        ).mapIndexed { i, issue -> CheckBoxItemData(issue, "issue_$i") },
        groupId = "issues_frequency"
      ).addOtherTextField())

      // Additional feedback
      add(TextAreaBlock(
        WebStormBundle.message("typescript.engine.survey.additional.feedback"),
        id = "additional_feedback"
      ))
    }

    // DialogWrapper subclasses must call init() from their constructor, and it has to come after
    // myBlocks is set.
    init()
  }

  /**
   * The notification goes to myProject, the project the dialog was constructed with, so the thanks
   * appear in the same project where the survey was answered.
   */
  override fun showThanksNotification() {
    ThanksForFeedbackNotification(
      description = WebStormBundle.message("typescript.engine.survey.thanks.notification")).notify(myProject)
  }
}
