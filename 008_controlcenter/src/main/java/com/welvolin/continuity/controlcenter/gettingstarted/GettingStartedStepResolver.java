/*
 * Picks the step to show on the Getting Started screen. One ordered step list is kept for each
 * server mode, the steps are numbered on first use, and resolveNextStep moves the model forward
 * past every completed non-final step. The result is written back through model.setStep, which
 * refreshes every derived property.
 */
package com.welvolin.continuity.controlcenter.gettingstarted;

import com.welvolin.continuity.controlcenter.gettingstarted.step.Step;
import com.welvolin.continuity.core.domain.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

/**
 * Iterates over steps specific to a given server mode via {@link GettingStartedModel}.
 */
public class GettingStartedStepResolver {

    private Map<Mode, ArrayList<Step>> steps = new HashMap<Mode, ArrayList<Step>>();

    /**
     * The first list serves INTEGRATED mode and the second STANDALONE mode; any other mode has no
     * list.
     */
    public GettingStartedStepResolver(ArrayList<Step> adModeSteps, ArrayList<Step> stModeSteps) {
        steps.put(Mode.INTEGRATED, adModeSteps);
        steps.put(Mode.STANDALONE, stModeSteps);
    }

    public void resolveNextStep(GettingStartedModel model) {
        Assert.notNull(model);
        Assert.notNull(model.getServerMode(), "Server mode must be specified before resolving steps");
        // Numbering happens only on the first call for a model, because initSteps checks the -1
        // sentinel.
        initSteps(model);
        Step step = model.getStep();
        if (model.isResetStepProcessing()) {
            step = resetStepProcessing(model);
        }
        Step nextStep = null;
        int iteration = 0;
        // The loop stops at the first step that is incomplete or final, counting from the current
        // step. For example, with A complete and B incomplete it starts at A, moves to B, then
        // stops at B and sets B.
        while (nextStep == null || !nextStep.equals(step)) {
            if (isNotFirstIteration(iteration++)) {
                step = nextStep;
            }
            if (!step.isStepComplete() || step.isFinalStep()) {
                nextStep = step;
            } else {
                nextStep = getNextStep(model, step);
            }
        }
        model.setStep(nextStep);
    }

    private Step resetStepProcessing(GettingStartedModel model) {
        model.setResetStepProcessing(false);
        return steps.get(model.getServerMode()).get(0);
    }

    private Step getNextStep(GettingStartedModel model, Step currentStep) {
        // Non-final steps are numbered from 1, so the step numbered n sits at index n-1 and index
        // n holds the step after it. For [A, B, C, Finish], completing B (number 2) gives get(2),
        // which is C.
        return steps.get(model.getServerMode()).get(currentStep.getStepNumber());
    }

    private void initSteps(GettingStartedModel model) {
        if (model.getTotalStepCount() == -1) {
            List<Step> stepList = steps.get(model.getServerMode());
            int number = 0;
            for (Step step : stepList) {
                // Final steps receive no number and are not counted, so the total shown in titles
                // covers only the real steps.
                if (!step.isFinalStep()) {
                    number++;
                    step.setStepNumber(number);
                }
            }
            model.setTotalStepCount(number);
            // A model without a step starts at the first step in its mode's list.
            if (model.getStep() == null) {
                model.setStep(stepList.get(0));
            }
        }
    }

    private boolean isNotFirstIteration(int iteration) {
        return iteration > 0;
    }
}
